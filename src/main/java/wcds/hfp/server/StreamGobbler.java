/*
 * Reads a stream on its own thread and echoes each line to standard output, prefixed with the type
 * label and ">"; type "ERR" and line "done" print "ERR>done". It stops at end of stream, and an
 * IOException prints its stack trace and ends the thread.
 */
package wcds.hfp.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamGobbler extends Thread
{
    InputStream _stream;
    String _type;
    
    public StreamGobbler(InputStream stream, String type)
    {
        _stream = stream;
        _type = type;
    }
    
    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(_stream);
            BufferedReader reader = new BufferedReader(isr);
            String line = null;
            while((line = reader.readLine()) != null)
            {
                System.out.println(_type + ">" + line);
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
