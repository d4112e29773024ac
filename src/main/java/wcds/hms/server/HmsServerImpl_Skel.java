/*
 * Receives remote calls for an HmsServerImpl object on the server side of Java RMI. The runtime
 * passes dispatch a call together with either an operation index or a 64-bit method hash; dispatch
 * resolves that to one of 64 operations, unmarshals the arguments from the call's input stream,
 * invokes the matching method on the server object, and writes any return value to the call's
 * result stream. The operations array and the switch in dispatch share one index order, so entry N
 * of the array and case N must describe the same method. Every case runs in the same order: read
 * any arguments, release the input stream, invoke the server, then open the result stream and
 * write the result if there is one.
 */
package wcds.hms.server;

/**
 * Implements java.rmi.server.Skeleton, the server-side interface the RMI runtime uses to route a
 * call to a concrete remote object. The class is final, so no subclass can override dispatch and
 * change the index mapping that clients rely on.
 */
public final class HmsServerImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Holds one signature string per remote method, in the order dispatch numbers them: entry 0 is
     * addAnnualPattern and entry 63 is setZoneConfigurationName, matching case 0 and case 63.
     * Inserting or removing an entry shifts every later index, so the hash chain, the switch cases
     * and the numbering clients use would all have to shift with it. Signatures that return an
     * array put the brackets after the parameter list, as in getBasinModelNames()[].
     */
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("boolean addAnnualPattern(java.lang.String, java.lang.String, java.lang.String, int[], double[], java.lang.String)"), 
	new java.rmi.server.Operation("boolean addBasinNameToMetModel(java.lang.String)"), 
	new java.rmi.server.Operation("boolean addGrid(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean addPairedData(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean addPairedDataTable(java.lang.String, java.lang.String, java.lang.String, double[], double[], java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean addPrecipGage(java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean addZoneConfiguration(java.lang.String, java.lang.String, java.lang.String, java.util.Map)"), 
	new java.rmi.server.Operation("void close()"), 
	new java.rmi.server.Operation("boolean closeBasinModel(boolean)"), 
	new java.rmi.server.Operation("boolean closeMetModel(boolean)"), 
	new java.rmi.server.Operation("void closeProject()"), 
	new java.rmi.server.Operation("boolean computeCurrentForecast(hec.csinterface.RmiProgress, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean copyForecastAlternative(java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean copyMetModel(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean createControl(java.lang.String, hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)"), 
	new java.rmi.server.Operation("boolean createRun(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean deleteForecastAlternative(java.lang.String)"), 
	new java.rmi.server.Operation("boolean deleteZoneConfiguration(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.util.Map getAdjustedParameterData(java.lang.String, java.lang.String, int)"), 
	new java.rmi.server.Operation("java.util.Map getAnnualPattern(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getBasinFileName(java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getBasinModelName(wcds.hfp.model.HfpAlternativeDataContainer)"), 
	new java.rmi.server.Operation("java.lang.String getBasinModelNames()[]"), 
	new java.rmi.server.Operation("java.util.List getBlendLocationList(java.lang.String)"), 
	new java.rmi.server.Operation("double getDrainageArea(java.lang.String)"), 
	new java.rmi.server.Operation("java.util.List getElementList(java.lang.String)"), 
	new java.rmi.server.Operation("java.util.List getForecastAlternatives()"), 
	new java.rmi.server.Operation("hec.heclib.util.HecTime getForecastModifiedTime(java.lang.String)"), 
	new java.rmi.server.Operation("hec.io.TimeSeriesContainer getForecastObservedHydrograph(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.util.Map getGridDefinition(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getHmsVersionInfo()[]"), 
	new java.rmi.server.Operation("java.util.List getHyetographs(java.util.List, java.lang.String)"), 
	new java.rmi.server.Operation("java.util.List getMetGridPathnames(java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getMetModelNames()[]"), 
	new java.rmi.server.Operation("java.util.Map getPairedData(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getPrecipMethod()"), 
	new java.rmi.server.Operation("java.lang.String getSnowMethod()"), 
	new java.rmi.server.Operation("java.util.Map getSnowParameters(java.lang.String)"), 
	new java.rmi.server.Operation("double getSubbasinArea(java.lang.String)"), 
	new java.rmi.server.Operation("java.util.Map getZoneConfiguration(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("java.lang.String getZoneConfigurationNames(java.lang.String)[]"), 
	new java.rmi.server.Operation("boolean openBasinModel(java.lang.String)"), 
	new java.rmi.server.Operation("boolean openMetModel(java.lang.String)"), 
	new java.rmi.server.Operation("boolean openProject(java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean refreshForecastAlternative(java.lang.String)"), 
	new java.rmi.server.Operation("boolean renameZoneConfiguration(java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean replaceZoneConfiguration(java.lang.String, java.lang.String, java.lang.String, java.util.Map)"), 
	new java.rmi.server.Operation("boolean saveMetModel()"), 
	new java.rmi.server.Operation("boolean saveProject()"), 
	new java.rmi.server.Operation("boolean setBaseflowAdjustment(java.lang.String, java.lang.String, java.lang.String, double)"), 
	new java.rmi.server.Operation("boolean setBlendingMethod(java.lang.String, java.lang.String, double)"), 
	new java.rmi.server.Operation("boolean setCurrentForecast(java.lang.String, java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean setCurrentZoneConfigurationName(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean setForecastTimeWindow(hec.heclib.util.HecTime, hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)"), 
	new java.rmi.server.Operation("boolean setGageDssFilePath(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setLossRateAdjustment(java.lang.String, java.lang.String, java.lang.String, double)"), 
	new java.rmi.server.Operation("boolean setPrecipDssFilePath(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setPrecipGridName(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setPrecipMethod(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setProjectDssFilePath(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setSnowMeltParameters(java.util.Map)"), 
	new java.rmi.server.Operation("boolean setSpecifiedHyetograph(java.lang.String, java.lang.String)"), 
	new java.rmi.server.Operation("boolean setTemperatureGridName(java.lang.String)"), 
	new java.rmi.server.Operation("boolean setZoneConfigurationName(java.lang.String, java.lang.String)")
    };
    
    /**
     * Checked only when the caller sends a non-negative opnum. The hash the caller sends must
     * equal this constant, or dispatch throws SkeletonMismatchException before touching the server
     * object. It never changes at run time.
     */
    private static final long interfaceHash = -9082640381389741888L;
    
    /**
     * Returns a copy so that a caller that reorders or overwrites entries cannot disturb the index
     * order dispatch depends on. The copy is shallow, so both arrays hold the same Operation
     * objects.
     */
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    /**
     * Called once for each incoming call. obj is the exported server object, call carries the
     * argument and result streams, and opnum and hash identify the method in one of the two ways
     * resolved below. An exception thrown by the server method itself is not caught anywhere in
     * this method, so it leaves dispatch unchanged through the throws Exception clause.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller identifies the method by a method hash rather than by
	// index, and this chain turns that hash into an index. For example, opnum -1 with hash
	// -922161505859650550L sets opnum to 0, which case 0 then handles as addAnnualPattern. The
	// index it yields is not checked against interfaceHash.
	if (opnum < 0) {
	    if (hash == -922161505859650550L) {
		opnum = 0;
	    } else if (hash == 2263855973289428519L) {
		opnum = 1;
	    } else if (hash == -6713669087733749771L) {
		opnum = 2;
	    } else if (hash == 8762937276177322401L) {
		opnum = 3;
	    } else if (hash == 949831876283720349L) {
		opnum = 4;
	    } else if (hash == 3654458586988209061L) {
		opnum = 5;
	    } else if (hash == 3576468003570056792L) {
		opnum = 6;
	    } else if (hash == -4742752445160157748L) {
		// Index 7 is close(), one of the two void operations. The other void operation,
		// closeProject, is index 10 below.
		opnum = 7;
	    } else if (hash == -644750857370382045L) {
		opnum = 8;
	    } else if (hash == -188925349423800273L) {
		opnum = 9;
	    } else if (hash == -8296770746084526416L) {
		opnum = 10;
	    } else if (hash == -5340085801599607664L) {
		opnum = 11;
	    } else if (hash == -9116102010545224111L) {
		opnum = 12;
	    } else if (hash == -9074995152671303359L) {
		opnum = 13;
	    } else if (hash == 6179327101332397059L) {
		opnum = 14;
	    } else if (hash == -7128332582178882167L) {
		opnum = 15;
	    } else if (hash == 7360095691285016152L) {
		opnum = 16;
	    } else if (hash == 5738076740228061167L) {
		opnum = 17;
	    } else if (hash == 844039585776311855L) {
		opnum = 18;
	    } else if (hash == -3073614441708721232L) {
		opnum = 19;
	    } else if (hash == -1713842762689717574L) {
		opnum = 20;
	    } else if (hash == 4115383643104573091L) {
		opnum = 21;
	    } else if (hash == 1634131908057901018L) {
		// Index 22, getBasinModelNames, is the first operation in the list whose result is an
		// array.
		opnum = 22;
	    } else if (hash == 6919055403597313302L) {
		opnum = 23;
	    } else if (hash == -7998724885583647464L) {
		opnum = 24;
	    } else if (hash == 421231177087176442L) {
		opnum = 25;
	    } else if (hash == 3360986062810439298L) {
		opnum = 26;
	    } else if (hash == 6640932504394994200L) {
		opnum = 27;
	    } else if (hash == 8471683801982688973L) {
		opnum = 28;
	    } else if (hash == 8854664500689555679L) {
		opnum = 29;
	    } else if (hash == -5186994654961950044L) {
		opnum = 30;
	    } else if (hash == -6707554422238081811L) {
		opnum = 31;
	    } else if (hash == -4585372546860504500L) {
		opnum = 32;
	    } else if (hash == 6722206311147045999L) {
		opnum = 33;
	    } else if (hash == 7100335795851918061L) {
		opnum = 34;
	    } else if (hash == 1540210318273516666L) {
		opnum = 35;
	    } else if (hash == -8659400732951607163L) {
		opnum = 36;
	    } else if (hash == -2129175288227812808L) {
		opnum = 37;
	    } else if (hash == 3879244585503608822L) {
		opnum = 38;
	    } else if (hash == 4447355926276911018L) {
		opnum = 39;
	    } else if (hash == -7619009290256474945L) {
		opnum = 40;
	    } else if (hash == -6824531001953620495L) {
		opnum = 41;
	    } else if (hash == 4572628763308478080L) {
		opnum = 42;
	    } else if (hash == -8008050599785622577L) {
		opnum = 43;
	    } else if (hash == -8166302646568690621L) {
		opnum = 44;
	    } else if (hash == -8221374773629778500L) {
		opnum = 45;
	    } else if (hash == 6730067697247248011L) {
		opnum = 46;
	    } else if (hash == -5427540246970376593L) {
		opnum = 47;
	    } else if (hash == -847248953741569821L) {
		opnum = 48;
	    } else if (hash == -70925813783341833L) {
		opnum = 49;
	    } else if (hash == 8716163248076228039L) {
		opnum = 50;
	    } else if (hash == -4347173722976146347L) {
		opnum = 51;
	    } else if (hash == 5443758931788209871L) {
		opnum = 52;
	    } else if (hash == -4128863431311523687L) {
		opnum = 53;
	    } else if (hash == -1604550264086231209L) {
		opnum = 54;
	    } else if (hash == -8208230396660924743L) {
		opnum = 55;
	    } else if (hash == 5399010835215499447L) {
		opnum = 56;
	    } else if (hash == 1841382879156620615L) {
		opnum = 57;
	    } else if (hash == -293261626478954711L) {
		opnum = 58;
	    } else if (hash == -8474929095575718244L) {
		opnum = 59;
	    } else if (hash == -3861169432527317L) {
		opnum = 60;
	    } else if (hash == -3865606752945271186L) {
		opnum = 61;
	    } else if (hash == -6899253640705205036L) {
		opnum = 62;
	    } else if (hash == -9124709240413052945L) {
		// Index 63 is the last entry of operations. A hash that matches none of the 64 branches
		// falls through to the exception below.
		opnum = 63;
	    } else {
		// Thrown before the server object is cast and before any argument is read, so an unknown
		// hash never reaches HmsServerImpl.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum the index is used as given, and the interface hash is the only
	    // check that both sides number the operations the same way. A mismatch means the caller's
	    // index could point at a different method, so the call is refused.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// The cast happens once, before any case runs. If obj is not an HmsServerImpl, a
	// ClassCastException leaves dispatch before any argument is read.
	wcds.hms.server.HmsServerImpl server = (wcds.hms.server.HmsServerImpl) obj;
	// Each case reads exactly the arguments of one operation, in declaration order and with the
	// same types the caller wrote them. An opnum outside 0 to 63 reaches the default branch.
	switch (opnum) {
	// Reads three Strings, an int[], a double[] and a String, six readObject calls in all. The
	// primitive arrays travel as single objects, which is why they are read with readObject and a
	// cast rather than with readInt or readDouble. The result is a boolean.
	case 0: // addAnnualPattern(String, String, String, int[], double[], String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    int[] $param_arrayInt_4 = null;
	    double[] $param_arrayDouble_5 = null;
	    java.lang.String $param_String_6 = null;
	    boolean key;
	    try {
		// One input stream serves every read in this case. Reading more or fewer values than the
		// caller wrote would shift every later read.
		java.io.ObjectInput in = call.getInputStream();
		// A cast accepts null, so a null sent by the caller reaches the server method as null. A
		// value of the wrong class throws ClassCastException, which neither catch below handles,
		// so it leaves dispatch unwrapped.
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		// The whole int[] comes back as one object whose length is taken from the stream. An empty
		// array therefore arrives with length 0, not as null.
		$param_arrayInt_4 = (int[]) in.readObject();
		$param_arrayDouble_5 = (double[]) in.readObject();
		$param_String_6 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		// A truncated or corrupt stream during any of the six reads ends the call here. Values
		// already read are discarded and addAnnualPattern is never invoked.
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		// Raised when the stream names a class that cannot be loaded on this side. It is wrapped
		// the same way as an I/O failure, so the caller sees one exception type for every argument
		// failure.
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		// Runs on success and on failure alike. The input stream is therefore released before the
		// server method starts and before any UnmarshalException leaves.
		call.releaseInputStream();
	    }
	    // Invoked outside both try blocks. An exception from addAnnualPattern is wrapped neither
	    // as UnmarshalException nor as MarshalException, and no result stream is opened for it.
	    key = server.addAnnualPattern($param_String_1, $param_String_2, $param_String_3, $param_arrayInt_4, $param_arrayDouble_5, $param_String_6);
	    try {
		// Passing true requests a normal-return reply. The boolean is then written as a raw
		// primitive, so the caller has to read it back with readBoolean.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		// A failure while writing the reply becomes MarshalException. By that point
		// addAnnualPattern has already run, so any change it made stays in place even though the
		// caller gets an error.
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// A single String in and a boolean out. This follows the same read, release, invoke, write
	// order as case 0 with one read.
	case 1: // addBasinNameToMetModel(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Receives the String exactly as deserialized, null included.
	    key = server.addBasinNameToMetModel($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// writeBoolean puts one byte on the stream: 1 for true, 0 for false.
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Four Strings read in declaration order. Because all four have the same type, swapping two
	// reads would hand the values to the wrong parameters without any error.
	case 2: // addGrid(String, String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    java.lang.String $param_String_4 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_String_4 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Runs only after all four reads have succeeded, so it never sees a partly filled argument
	    // list.
	    key = server.addGrid($param_String_1, $param_String_2, $param_String_3, $param_String_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Uses the same four-String layout as addGrid at index 2. A caller that sent opnum 3 with
	// addGrid's arguments would therefore reach addPairedData with no unmarshalling error; only
	// the hash checks keep indices and methods aligned.
	case 3: // addPairedData(String, String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    java.lang.String $param_String_4 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_String_4 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.addPairedData($param_String_1, $param_String_2, $param_String_3, $param_String_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Seven arguments: three Strings, two double[] and two Strings. The two arrays are not checked
	// against each other here, so arrays of different lengths, for example 3 and 5 values, reach
	// addPairedDataTable as they were sent.
	case 4: // addPairedDataTable(String, String, String, double[], double[], String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    double[] $param_arrayDouble_4 = null;
	    double[] $param_arrayDouble_5 = null;
	    java.lang.String $param_String_6 = null;
	    java.lang.String $param_String_7 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		// The first double[] is read as one object. Its length comes from the stream, not from
		// anything the server method declares.
		$param_arrayDouble_4 = (double[]) in.readObject();
		$param_arrayDouble_5 = (double[]) in.readObject();
		$param_String_6 = (java.lang.String) in.readObject();
		$param_String_7 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.addPairedDataTable($param_String_1, $param_String_2, $param_String_3, $param_arrayDouble_4, $param_arrayDouble_5, $param_String_6, $param_String_7);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings in and a boolean out.
	case 5: // addPrecipGage(String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Called with the three Strings in the order they were read: first, second and third
	    // parameter.
	    key = server.addPrecipGage($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings followed by a Map. The Map and every key and value class inside it must be
	// loadable on this side, or readObject throws ClassNotFoundException and the call ends as
	// UnmarshalException.
	case 6: // addZoneConfiguration(String, String, String, Map)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    java.util.Map $param_Map_4 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		// The Map's raw type means its entries are not type-checked here. Whatever the stream
		// contains is passed on to addZoneConfiguration.
		$param_Map_4 = (java.util.Map) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.addZoneConfiguration($param_String_1, $param_String_2, $param_String_3, $param_Map_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a void result. The input stream is released without being read, close()
	// runs, and then the result stream is obtained with nothing written to it.
	case 7: // close()
	{
	    // Released before close() runs, as in every case that takes no arguments.
	    call.releaseInputStream();
	    server.close();
	    try {
		// Obtaining the result stream with true is what marks the call as having returned
		// normally. No value follows for a void method.
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// The boolean argument is read with readBoolean straight from the stream, so it cannot be null
	// and no class has to be loaded. Only IOException is caught, because Java rejects a catch for
	// a checked exception such as ClassNotFoundException that the try body cannot throw.
	case 8: // closeBasinModel(boolean)
	{
	    // The initial false never reaches the server. A failed read throws before closeBasinModel
	    // is called.
	    boolean $param_boolean_1 = false;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_boolean_1 = in.readBoolean();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.closeBasinModel($param_boolean_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// The same shape as closeBasinModel: one raw boolean in and one raw boolean out. For the same
	// reason, it has only an IOException catch.
	case 9: // closeMetModel(boolean)
	{
	    boolean $param_boolean_1 = false;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_boolean_1 = in.readBoolean();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Receives exactly the byte-decoded boolean the caller wrote: 0 arrives as false, anything
	    // else as true.
	    key = server.closeMetModel($param_boolean_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// The second void operation. As with close(), the input stream is released without being read,
	// and nothing is written after the result stream is obtained.
	case 10: // closeProject()
	{
	    call.releaseInputStream();
	    server.closeProject();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// An RmiProgress comes first, followed by two Strings. computeCurrentForecast runs
	// synchronously inside dispatch, so the boolean reply is written only after it returns.
	case 11: // computeCurrentForecast(RmiProgress, String, String)
	{
	    hec.csinterface.RmiProgress $param_RmiProgress_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The RmiProgress class must be loadable here. Otherwise the call fails with
		// UnmarshalException before either String is read.
		$param_RmiProgress_1 = (hec.csinterface.RmiProgress) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // However long the computation runs, the call's streams stay in use until this returns and
	    // the boolean is written.
	    key = server.computeCurrentForecast($param_RmiProgress_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings in and a boolean out. All three reads must succeed before
	// copyForecastAlternative runs, so a failed read never starts a copy.
	case 12: // copyForecastAlternative(String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.copyForecastAlternative($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a boolean out. The first value read becomes the first parameter.
	case 13: // copyMetModel(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.copyMetModel($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// A String, two HecTime objects and a raw int. The HecTime values come through readObject, so
	// either may be null; the int comes through readInt, which always consumes four bytes and
	// cannot be null.
	case 14: // createControl(String, HecTime, HecTime, int)
	{
	    java.lang.String $param_String_1 = null;
	    hec.heclib.util.HecTime $param_HecTime_2 = null;
	    hec.heclib.util.HecTime $param_HecTime_3 = null;
	    int $param_int_4 = 0;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_HecTime_2 = (hec.heclib.util.HecTime) in.readObject();
		$param_HecTime_3 = (hec.heclib.util.HecTime) in.readObject();
		// If the stream ends before four bytes are available, readInt throws EOFException, an
		// IOException, which the first catch turns into UnmarshalException.
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.createControl($param_String_1, $param_HecTime_2, $param_HecTime_3, $param_int_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Four Strings in and a boolean out, read in the same order as the declared parameters.
	case 15: // createRun(String, String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    java.lang.String $param_String_4 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_String_4 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // The four Strings are passed in read order. As with addGrid, nothing here distinguishes
	    // one String parameter from another.
	    key = server.createRun($param_String_1, $param_String_2, $param_String_3, $param_String_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 16: // deleteForecastAlternative(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.deleteForecastAlternative($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a boolean out.
	case 17: // deleteZoneConfiguration(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.deleteZoneConfiguration($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings and a raw int in. This is the first case whose result is an object rather than a
	// primitive, so the Map is sent with writeObject and may be null.
	case 18: // getAdjustedParameterData(String, String, int)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    int $param_int_3 = 0;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_int_3 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getAdjustedParameterData($param_String_1, $param_String_2, $param_int_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// writeObject serializes the whole Map. A key or value that is not Serializable raises
		// NotSerializableException, an IOException, which is reported as MarshalException after
		// getAdjustedParameterData has already run.
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a Map out through writeObject, under the same serializability rule as
	// case 18.
	case 19: // getAnnualPattern(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getAnnualPattern($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a String out. A null result is written by writeObject as a null reference,
	// so the caller receives null.
	case 20: // getBasinFileName(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getBasinFileName($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// The single argument is an HfpAlternativeDataContainer object. Its class has to be loadable
	// on this side, or readObject throws ClassNotFoundException and the call ends as
	// UnmarshalException before getBasinModelName runs.
	case 21: // getBasinModelName(HfpAlternativeDataContainer)
	{
	    wcds.hfp.model.HfpAlternativeDataContainer $param_HfpAlternativeDataContainer_1 = null;
	    java.lang.String key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_HfpAlternativeDataContainer_1 = (wcds.hfp.model.HfpAlternativeDataContainer) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getBasinModelName($param_HfpAlternativeDataContainer_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments, so the input stream is released without being read. The String[] result goes
	// out through writeObject as one array object, null elements included.
	case 22: // getBasinModelNames()
	{
	    java.lang.String[] key;
	    call.releaseInputStream();
	    key = server.getBasinModelNames();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a List out through writeObject. Every element must be serializable for the
	// reply to be written.
	case 23: // getBlendLocationList(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.util.List key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getBlendLocationList($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a raw double out through writeDouble, so the caller has to read it with
	// readDouble. The eight bytes carry the exact bit pattern, so NaN and infinities pass through
	// unchanged.
	case 24: // getDrainageArea(String)
	{
	    java.lang.String $param_String_1 = null;
	    double key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getDrainageArea($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeDouble(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a List out. An empty list is written as an empty list object, distinct
	// from a null result.
	case 25: // getElementList(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.util.List key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getElementList($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments. The List result is serialized after the input stream has been released.
	case 26: // getForecastAlternatives()
	{
	    java.util.List key;
	    call.releaseInputStream();
	    key = server.getForecastAlternatives();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and an HecTime out through writeObject.
	case 27: // getForecastModifiedTime(String)
	{
	    java.lang.String $param_String_1 = null;
	    hec.heclib.util.HecTime key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getForecastModifiedTime($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a TimeSeriesContainer out. The whole object graph reachable from it
	// through non-transient fields is serialized into the reply.
	case 28: // getForecastObservedHydrograph(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    hec.io.TimeSeriesContainer key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getForecastObservedHydrograph($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a Map out.
	case 29: // getGridDefinition(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getGridDefinition($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a String[] out through writeObject.
	case 30: // getHmsVersionInfo()
	{
	    java.lang.String[] key;
	    call.releaseInputStream();
	    key = server.getHmsVersionInfo();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// A List comes first, then a String, and the element classes of the List must be loadable
	// here. The result is another List sent through writeObject.
	case 31: // getHyetographs(List, String)
	{
	    java.util.List $param_List_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.util.List key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_List_1 = (java.util.List) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Receives the deserialized List as read. Its element types are not checked here, because
	    // the List is raw.
	    key = server.getHyetographs($param_List_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a List out.
	case 32: // getMetGridPathnames(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.util.List key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getMetGridPathnames($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a String[] out, the same pattern as getBasinModelNames at index 22.
	case 33: // getMetModelNames()
	{
	    java.lang.String[] key;
	    call.releaseInputStream();
	    key = server.getMetModelNames();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a Map out.
	case 34: // getPairedData(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getPairedData($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a String out. The input stream is released before getPrecipMethod runs.
	case 35: // getPrecipMethod()
	{
	    java.lang.String key;
	    call.releaseInputStream();
	    key = server.getPrecipMethod();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a String out, like getPrecipMethod.
	case 36: // getSnowMethod()
	{
	    java.lang.String key;
	    call.releaseInputStream();
	    key = server.getSnowMethod();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a Map out. The Map's contents must be serializable for the reply to
	// succeed.
	case 37: // getSnowParameters(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getSnowParameters($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a raw double out. This is the second of the two operations that return a
	// double; the other is getDrainageArea at index 24.
	case 38: // getSubbasinArea(String)
	{
	    java.lang.String $param_String_1 = null;
	    double key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getSubbasinArea($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeDouble(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a Map out.
	case 39: // getZoneConfiguration(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.util.Map key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getZoneConfiguration($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a String[] out. It is the only operation here that both takes an argument
	// and returns an array.
	case 40: // getZoneConfigurationNames(String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String[] key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.getZoneConfigurationNames($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 41: // openBasinModel(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.openBasinModel($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out, the same layout as openBasinModel.
	case 42: // openMetModel(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.openMetModel($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings in and a boolean out. Their read order fixes which value each parameter of
	// openProject receives.
	case 43: // openProject(String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.openProject($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 44: // refreshForecastAlternative(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.refreshForecastAlternative($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings in and a boolean out. Since all three are Strings, their order here is the
	// only thing that binds each value to its parameter.
	case 45: // renameZoneConfiguration(String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.renameZoneConfiguration($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings followed by a Map, the same layout as addZoneConfiguration at index 6. The
	// Map's classes must be loadable here.
	case 46: // replaceZoneConfiguration(String, String, String, Map)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    java.util.Map $param_Map_4 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_Map_4 = (java.util.Map) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    // Runs only after the Map has been fully deserialized and the input stream released.
	    key = server.replaceZoneConfiguration($param_String_1, $param_String_2, $param_String_3, $param_Map_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a boolean out. The input stream is released before saveMetModel starts.
	case 47: // saveMetModel()
	{
	    boolean key;
	    call.releaseInputStream();
	    key = server.saveMetModel();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// No arguments and a boolean out, the same pattern as saveMetModel.
	case 48: // saveProject()
	{
	    boolean key;
	    call.releaseInputStream();
	    key = server.saveProject();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings followed by a raw double read with readDouble. The double cannot be null, and
	// a stream that ends early surfaces as UnmarshalException.
	case 49: // setBaseflowAdjustment(String, String, String, double)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    double $param_double_4 = 0;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_double_4 = in.readDouble();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setBaseflowAdjustment($param_String_1, $param_String_2, $param_String_3, $param_double_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings followed by a raw double, with a boolean out.
	case 50: // setBlendingMethod(String, String, double)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    double $param_double_3 = 0;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_double_3 = in.readDouble();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setBlendingMethod($param_String_1, $param_String_2, $param_double_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings in and a boolean out.
	case 51: // setCurrentForecast(String, String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setCurrentForecast($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a boolean out.
	case 52: // setCurrentZoneConfigurationName(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setCurrentZoneConfigurationName($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three HecTime objects followed by a raw int, the same trailing int as createControl at index
	// 14. Any of the three HecTime values may arrive null.
	case 53: // setForecastTimeWindow(HecTime, HecTime, HecTime, int)
	{
	    hec.heclib.util.HecTime $param_HecTime_1 = null;
	    hec.heclib.util.HecTime $param_HecTime_2 = null;
	    hec.heclib.util.HecTime $param_HecTime_3 = null;
	    int $param_int_4 = 0;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_HecTime_1 = (hec.heclib.util.HecTime) in.readObject();
		$param_HecTime_2 = (hec.heclib.util.HecTime) in.readObject();
		$param_HecTime_3 = (hec.heclib.util.HecTime) in.readObject();
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setForecastTimeWindow($param_HecTime_1, $param_HecTime_2, $param_HecTime_3, $param_int_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 54: // setGageDssFilePath(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setGageDssFilePath($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Three Strings and a raw double, the same layout as setBaseflowAdjustment at index 49.
	case 55: // setLossRateAdjustment(String, String, String, double)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    java.lang.String $param_String_3 = null;
	    double $param_double_4 = 0;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_double_4 = in.readDouble();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setLossRateAdjustment($param_String_1, $param_String_2, $param_String_3, $param_double_4);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 56: // setPrecipDssFilePath(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setPrecipDssFilePath($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 57: // setPrecipGridName(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setPrecipGridName($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 58: // setPrecipMethod(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setPrecipMethod($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 59: // setProjectDssFilePath(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setProjectDssFilePath($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// A single Map in and a boolean out. The Map's key and value classes must be loadable here, or
	// the call ends as UnmarshalException.
	case 60: // setSnowMeltParameters(Map)
	{
	    java.util.Map $param_Map_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_Map_1 = (java.util.Map) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setSnowMeltParameters($param_Map_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a boolean out.
	case 61: // setSpecifiedHyetograph(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setSpecifiedHyetograph($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// One String in and a boolean out.
	case 62: // setTemperatureGridName(String)
	{
	    java.lang.String $param_String_1 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setTemperatureGridName($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Two Strings in and a boolean out. This is the last operation, matching the last entry of
	// operations.
	case 63: // setZoneConfigurationName(String, String)
	{
	    java.lang.String $param_String_1 = null;
	    java.lang.String $param_String_2 = null;
	    boolean key;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    } finally {
		call.releaseInputStream();
	    }
	    key = server.setZoneConfigurationName($param_String_1, $param_String_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean(key);
	    } catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	// Reached only by a non-negative opnum of 64 or more whose interface hash matched. A
	// hash-based call never gets here, because the chain above assigns only 0 to 63 or throws.
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
