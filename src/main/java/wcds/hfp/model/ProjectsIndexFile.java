/*
 * Makes sure the project index lists the forecast project, with names taken from HmsInfo. If a
 * project block already has the forecast name, only its FileName is updated. Otherwise a new entry
 * is added: it is copied from the last matching base-project block or, when there is none, created
 * fresh at the front. The source file need not exist.
 */
package wcds.hfp.model;

import wcds.hfp.shared.HmsInfo;
import wcds.hfp.shared.HmsParameterBlock;

public class ProjectsIndexFile extends HmsDataFile {

	/**
	 * Creates a new <code>ProjectsIndexFile</code> instance.
	 *
	 */
	public ProjectsIndexFile(String fromDir, String fromFileName,
							 String toDir, String toFileName) {
		this.fromDir = fromDir;
		this.fromFileName = fromFileName;
		this.toDir = toDir;
		this.toFileName = toFileName;
		this.fileMustExist = false;
	}

	public boolean createData() {
		return true;
	}

	protected boolean editData() {
		String projectName = HmsInfo.getProjectName();
		String forecastProjectName = HmsInfo.getForecastProjectName();
		String forecastProjectFileName =
			HmsInfo.getForecastProjectFileName();

		boolean foundForecastProject = false;
		int baseIndex = -1;
		int count = dataBlockList.size();
		// The loop stops at the forecast project, so baseIndex reflects only the blocks before it.
		// With no forecast match, baseIndex ends at the last project block whose name starts with
		// the base project name.
		for (int i = 0; i < count; ++i) {
			HmsParameterBlock block = dataBlockList.elementAt(i);
			if (block.getType().equals("project")) {
				String name = block.getName();
				if (name.equals(forecastProjectName)) {
					foundForecastProject = true;
					block.setParameterValue("FileName",
											forecastProjectFileName);
					break;
				}
				if (name.startsWith(projectName)) {
					baseIndex = i;
				}
			}
		}
		if (!foundForecastProject && baseIndex >= 0) {
			HmsParameterBlock block = dataBlockList.elementAt(baseIndex);
			HmsParameterBlock newBlock = block.copy();
			newBlock.setParameterValue("Project", forecastProjectName);
			newBlock.setParameterValue("FileName", forecastProjectFileName);
			// The copy is inserted at the base block's index, so it sits just before the block it
			// was copied from.
			dataBlockList.insertElementAt(newBlock, baseIndex);
		}
		else if (!foundForecastProject && baseIndex <= 0) {
			// if there is no project in the project index use the newly
			// created project as default
			HmsParameterBlock block = HmsParameterBlock.createBlock();
			block.addParameter("Project", forecastProjectName);
			block.addParameter("File Name", forecastProjectFileName);
			dataBlockList.insertElementAt(block, 0);
		}
		return true;
	}
}
