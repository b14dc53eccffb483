/*
 * Holds a file's size, dimensions, type, origin and network URIs, path, name and progress, plus a
 * progress listener. Numeric fields start at -1 and string fields start empty.
 */
package com.norvevia.vui.teacher.model;

import com.norvevia.vui.teacher.controller.ClientController;

public class FileParams {
	public long size = -1;
	public int height = -1;
	public int width = -1;
	public int fileType = -1;
	public String originUri = ""; 
	public String netUri = "";	
	public String filePath = "";		
	public String fileName = "";
	public int progress;

	public FileParams(){
	}

	@Override 
	public String toString() {
		// Builds JSON text by hand and leaves out progress and progressListener. String values go
		// between quotes exactly as they are.
		return "{\"size\":" + size + ",\"height\":" + height
				+ ",\"width\":" + width + ",\"fileType\":" + fileType
				+ ",\"originUri\":"+ "\"" + originUri + "\"" +",\"netUri\":" + "\"" + netUri + "\"" +",\"filePath\":"
				+ "\"" + filePath + "\"" + ",\"fileName\":"+ "\"" +fileName + "\"" + "}  ";
	}
	
	public ClientController.ProgressListener progressListener;
}
