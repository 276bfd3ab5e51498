/*
 * Accumulates statistics for one transfer: total elapsed milliseconds, bytes, and file and
 * directory counts. It also keeps per-operation times for MLSD and MLST listings, permission
 * changes, makes and deletes, each with a call count, plus a copy time that has no count. Callers
 * set or add to these fields as work proceeds and read them back through getters or as one line
 * from getReport, which leaves out the counters still at zero.
 */
package org.solneno.broker.transfer;

import org.solneno.broker.transfer.service.engine.Utils;

public class TransferPerf {
	private long time = 0;
	private long size = 0;
	private long files = 0;
	private long dirs = 0;
	private long mlsdTime = 0;
	private int mlsdCnt = 0;
	private long mlstTime = 0;
	private int mlstCnt = 0;
	private long copyTime = 0;
	private long permTime = 0;
	private int permCnt = 0;
	private long makeTime = 0;
	private int makeCnt = 0;
	private long deleteTime = 0;
	private int deleteCnt = 0;
	
	public long getTime() {
		return time;
	}
	
	public double getTimeInSecs() {
		return this.time/1000.0;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void addSize(long size) {
		this.size+=size;
	}
	
	public long getFiles() {
		return files;
	}

	public void setFiles(long files) {
		this.files = files;
	}
	
	public void incFile() {
		this.files++;
	}
	
	public long getDirs() {
		return dirs;
	}

	public void setDirs(long dirs) {
		this.dirs = dirs;
	}
	
	public void incDir() {
		this.dirs++;
	}
	
	/**
	 * Bytes per second: 1,048,576 bytes over 2000 ms gives 524288.0. A zero time yields Infinity,
	 * or NaN when no bytes were counted, since the division is done in double.
	 */
	public double getSpeed() {
		return this.size/this.getTimeInSecs();
	}

	public void addMlsdTime(long time) {
		this.mlsdCnt++;
		this.mlsdTime += time;
	}
	
	public long getMlsdTime() {
		return this.mlsdTime;
	}
	
	public void addMlstTime(long time) {
		this.mlstCnt++;
		this.mlstTime += time;
	}
	
	public long getMlstTime() {
		return this.mlstTime;
	}
	
	public void addCopyTime(long time) {
		this.copyTime += time;
	}
	
	public long getCopyTime() {
		return this.copyTime;
	}
	
	public void addPermTime(long time) {
		this.permCnt++;
		this.permTime += time;
	}
	
	public long getPermTime() {
		return this.permTime;
	}
	
	public void addMakeTime(long time) {
		this.makeCnt++;
		this.makeTime += time;
	}
	
	public long getMakeTime() {
		return this.makeTime;
	}
	
	public void addDeleteTime(long time) {
		this.deleteCnt++;
		this.deleteTime += time;
	}
	
	public String getReport() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("time("); buffer.append(this.getTimeInSecs()); buffer.append(")");
		buffer.append(", size("); buffer.append(Utils.humanSize(this.size)); buffer.append(")");
		// The copy share is copyTime over the total time, so copyTime 1500 with time 3000 prints
		// copy(1.5:50.0%). This part is always written, and a zero total time prints NaN or
		// Infinity here.
		buffer.append(", copy("); buffer.append(this.copyTime/1000.0); buffer.append(":"); buffer.append(((double)this.copyTime/this.time)*100.0); buffer.append("%"); buffer.append(")");

		if (this.files > 0) {
			buffer.append(", files("); buffer.append(this.files); buffer.append(")");
		}
		
		if (this.dirs > 0) {
			buffer.append(", dirs("); buffer.append(this.dirs); buffer.append(")");
		}
		
		if (mlstCnt > 0) {
			// The average divides two longs first, so it is truncated to whole milliseconds before
			// scaling: mlstTime 1000 over 3 calls gives 333 and prints 0.333. The same holds for
			// the averages below.
			buffer.append(", mlst("); buffer.append(this.mlstCnt); buffer.append(":"); buffer.append(this.mlstTime/this.mlstCnt/1000.0); buffer.append(")");
		}
		
		if (mlsdCnt > 0) {
			buffer.append(", mlsd("); buffer.append(this.mlsdCnt); buffer.append(":"); buffer.append(this.mlsdTime/this.mlsdCnt/1000.0); buffer.append(")");
		}
		
		if (permCnt > 0) {
			buffer.append(", perm("); buffer.append(this.permCnt); buffer.append(":"); buffer.append(this.permTime/this.permCnt/1000.0); buffer.append(")");
		}
		
		if (makeCnt > 0) {
			buffer.append(", make("); buffer.append(this.makeCnt); buffer.append(":"); buffer.append(this.makeTime/this.makeCnt/1000.0); buffer.append(")");
		}
		
		if (deleteCnt > 0) {
			buffer.append(", del("); buffer.append(this.deleteCnt); buffer.append(":"); buffer.append(this.deleteTime/this.deleteCnt/1000.0); buffer.append(")");
		}
		
		return buffer.toString();
	}
}
