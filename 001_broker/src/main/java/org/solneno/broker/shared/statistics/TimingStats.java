/*
 * Turns recorded time points for broker operations into one INFO log line each, all written
 * through a single shared logger. Callers get the eagerly created instance from getInstance and
 * pass one or more identifiers and an array of times. Each method prints a total span and named
 * parts, each the difference of two array slots (or, in a few methods, a single slot) divided by
 * 1000.0. The class keeps no fields besides the logger and the instance, so calls need no
 * particular order. Which slots a method reads is fixed in its body, and array length is never
 * checked.
 */
package org.solneno.broker.shared.statistics;

import org.apache.log4j.Logger;

public class TimingStats {
    
    /**
     * Log4j logger named after this class's fully qualified name; every method below writes
     * through it at INFO level. When the logger's effective level is above INFO the line is
     * dropped, but the message string has already been built by then.
     */
    public static Logger logger = Logger.getLogger(TimingStats.class.getName());

		/**
		 * Created during class initialisation, so getInstance returns this same object on every
		 * call and no lazy creation is needed.
		 */
		private static TimingStats instance = new TimingStats();
		
		/**
		 * Private, so the only instance is the one held in the static field above.
		 */
		private TimingStats(){	
		}
		
		/**
		 * The instance holds no per-call data, so callers may keep the returned reference and
		 * reuse it freely.
		 */
		public static TimingStats getInstance(){
			return instance;
		}

    // jobs stats	

		public void jobSubmit(String jID, long[] times) {
			// Reads 12 time points, slots 0 to 11. The total spans slot 0 to slot 11, and the
			// eleven named phases are the gaps between neighbouring slots. As longs, those gaps
			// add up exactly to the total. For example, times[0]=5000, times[1]=5120 and
			// times[11]=7500 print total(2.5) and xslt(0.12). An array shorter than 12 throws
			// ArrayIndexOutOfBoundsException. Slots out of time order print negative phases.
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] submit time: ");
			msg.append("total(");
      // The subtraction is done in long before dividing by 1000.0, so the difference itself is
      // exact and only the scaling uses double. With millisecond inputs, every figure in these
      // messages reads as seconds.
      msg.append(((times[11] - times[0])/1000.0));
      msg.append("), ");
			msg.append("xslt(");
      // StringBuffer.append(double) uses Double.toString. A gap of 1 prints 0.001, a gap of 0
      // prints 0.0, and a fraction below 0.001 switches to scientific notation, so 0.5 divided
      // this way prints 5.0E-4.
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("parse(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("ps(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("valid(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append("), ");
			msg.append("graph(");
      msg.append(((times[5] - times[4])/1000.0));
      msg.append("), ");
			msg.append("auth(");
      msg.append(((times[6] - times[5])/1000.0));
      msg.append("), ");
			msg.append("jobinfo(");
      msg.append(((times[7] - times[6])/1000.0));
      msg.append("), ");
			msg.append("marshall(");
      msg.append(((times[8] - times[7])/1000.0));
      msg.append("), ");
			msg.append("tasks(");
      msg.append(((times[9] - times[8])/1000.0));
      msg.append("), ");
			msg.append("regjob(");
      msg.append(((times[10] - times[9])/1000.0)); 
      msg.append("), ");
			msg.append("regtasks(");
      msg.append(((times[11] - times[10])/1000.0)); 
      msg.append(")");
			
			logger.info(msg.toString());
		}
	
		/**
		 * Only slots 0 and 1 are read, so a two-element array is enough and any further entries
		 * are ignored. The id is appended as given, and a null jID appears as the text null.
		 */
		public void jobCancel(String jID, long[] times) {
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] cancel time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
	
		/**
		 * Same two-slot layout as jobCancel; only the wording of the message differs.
		 */
		public void jobCleanup(String jID, long[] times) {
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] cleanup time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
	
		/**
		 * Two slots; total is times[1] minus times[0], for example 200 and 450 print total(0.25).
		 */
		public void jobUpdateProxy(String jID, long[] times) {
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] update proxy time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void jobCleanupEnv(String jID, long[] times) {
			// Needs three time points. Slot 1 splits the total into regfind and tasks, so those
			// two parts add up to total. For example, 0, 40 and 100 print total(0.1),
			// regfind(0.04) and tasks(0.06).
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] cleanup tasks environments: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("regfind(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("tasks(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		/**
		 * Two slots, read only at indices 0 and 1.
		 */
		public void jobProcessWorkflow(String jID, long[] times) {
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] process workflow time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    // task stats

		public void taskProcessWorkflow(String jID, String tID, long[] times) {
			// Mixes two kinds of slot. Total is the span from slot 0 to slot 2, while jobreg
			// prints slot 1 on its own divided by 1000.0. So slot 1 must already hold a duration,
			// not a time point. For example, {1000, 150, 1400} prints total(0.4) and jobreg(0.15).
			// Task messages name the task as jID:tID inside the brackets.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] process workflow time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("jobreg(");
      msg.append(((times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskRebuild(String jID, String tID, long[] times) {
			// Three time points, with slot 1 splitting the total into the taskinfo and coallocinfo
			// phases, so the two phases sum to the total.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] rebuild time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("taskinfo(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("coallocinfo(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskCancel(String jID, String tID, long[] times) {
			// Needs four slots. Slots 0 and 3 bound the total, while slots 1 and 2 are each
			// printed directly as durations. So reg and cancel need not add up to the total. For
			// example, {1000, 200, 300, 1600} prints total(0.6), reg(0.2) and cancel(0.3), and the
			// other 0.1 appears only inside the total.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] cancel time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("reg(");
      msg.append(((times[1])/1000.0));
      msg.append("), ");
			msg.append("cancel(");
      msg.append(((times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskRefetch(String jID, String tID, long[] times) {
			// Same layout as taskCancel: slots 0 and 3 are time points bounding the total, slot 1
			// is the reg duration and slot 2 the stageout duration.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] refetch time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("reg(");
      msg.append(((times[1])/1000.0));
      msg.append("), ");
			msg.append("stageout(");
      msg.append(((times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskCleanup(String jID, String tID, long[] times) {
			// Same four-slot layout as taskCancel, with slot 2 holding the gridftp duration.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] cleanup time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("reg(");
      msg.append(((times[1])/1000.0));
      msg.append("), ");
			msg.append("gridftp(");
      msg.append(((times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskCleanupAutoPersistent(String jID, String tID, long[] times) {
			// Five slots. Slots 0 and 4 are time points giving the total, and slots 1, 2 and 3 are
			// standalone durations printed as reg, lock coalloc and gridftp. Their sum may fall
			// short of the total.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] cleanup autopersistent time: ");
			msg.append("total(");
      msg.append(((times[4] - times[0])/1000.0));
      msg.append("), ");
			msg.append("reg(");
      msg.append(((times[1])/1000.0));
      msg.append("), ");
			msg.append("lock coalloc(");
      msg.append(((times[2])/1000.0));
      msg.append("), ");
			msg.append("gridftp(");
      msg.append(((times[3])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskFinishReservations(String jID, String tID, long[] times) {
			// Two slots; only the total span is reported.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] finish reservations time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskBuildCoallocation(String jID, String tID, long[] times) {
			// Reads three time points but names only the first gap as parse. The span from slot 1
			// to slot 2 shows only inside the total. For example, 0, 20 and 90 print total(0.09)
			// and parse(0.02).
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] build coallocation time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("parse(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void taskTaskInfo(String jID, String tID, long[] times) {
			// Two slots; total only.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] build task info time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    // coalloc stats

		public void coallocationCreate(String jID, String tID, String cID, long[] times) {
			// The brackets hold three ids joined by colons, job:task:coallocation. The total spans
			// slot 0 to slot 2, and allocation is the last gap, slot 1 to slot 2. So the first gap
			// appears only inside the total. For example, 0, 30 and 80 print total(0.08) and
			// allocation(0.05).
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] create: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("allocation(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void coallocationSubmit(String jID, String tID, String cID, long[] times) {
			// Five time points give four neighbouring gaps: marshal, register, files and init
			// status. Those gaps sum to the total, which spans slot 0 to slot 4.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] submit: ");
			msg.append("total(");
      msg.append(((times[4] - times[0])/1000.0));
      msg.append("), ");
			msg.append("marshal(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("register(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("files(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("init status(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append("), ");
			logger.info(msg.toString());
		}

		public void coallocationCancel(String jID, String tID, String cID, long[] times) {
			// Two slots; total from slot 0 to slot 1 for the job:task:coallocation triple.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] cancel: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void coallocationTail(String jID, String tID, String cID, long[] times) {
			// Two slots; only the total span is printed.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] tail: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void coallocationStageOut(String jID, String tID, String cID, long[] times) {
			// Two slots, same message layout as coallocationTail.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] tail: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void coallocationCleanup(String jID, String tID, String cID, long[] times) {
			// Two slots, same message layout as coallocationTail.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append(":");
			msg.append(cID);
			msg.append("] tail: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    // database stats

		public void regLockJob(String jID, long[] times) {
			// Three time points. sem covers slot 0 to slot 1 and obj covers slot 1 to slot 2, so
			// the two always add to the total. For example, 100, 160 and 175 print total(0.075),
			// sem(0.06) and obj(0.015).
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void regLockTask(String jID, String tID, long[] times) {
			// Same sem/obj split as regLockJob, with the task named as jID:tID.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regLockCoallocation(String cID, long[] times) {
			// Same three-slot sem/obj split. Here the coallocation is named by its own id alone,
			// without job or task ids.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(cID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regLockAllocation(String aID, long[] times) {
			// Same three-slot sem/obj split, keyed by allocation id only.
			StringBuffer msg = new StringBuffer();
			msg.append("allocation [");
			msg.append(aID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regLockReservation(String rID, long[] times) {
			// Same three-slot sem/obj split, keyed by reservation id only.
			StringBuffer msg = new StringBuffer();
			msg.append("reservation [");
			msg.append(rID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void regRegJob(String jID, long[] times) {
			// Three time points split at slot 1 into sem and add, which together make up the
			// total.
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] registered in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("add(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void regRegTask(String jID, String tID, long[] times) {
			// Same sem/add split as regRegJob, for a task named jID:tID.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] registered in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("add(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regRegCoallocation(String cID, long[] times) {
			// Same sem/add split, keyed by coallocation id only.
			StringBuffer msg = new StringBuffer();
			msg.append("coallocation [");
			msg.append(cID);
			msg.append("] registered in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("add(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regRegAllocation(String aID, long[] times) {
			// Three slots split into sem and add, keyed by allocation id only.
			StringBuffer msg = new StringBuffer();
			msg.append("allocation [");
			msg.append(aID);
			msg.append("] locked in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("add(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		public void regRegReservation(String rID, long[] times) {
			// Same sem/add split, keyed by reservation id only.
			StringBuffer msg = new StringBuffer();
			msg.append("reservation [");
			msg.append(rID);
			msg.append("] registered in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("sem(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("add(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void regRemoveJob(String jID, long[] times) {
			// Three time points. obj is slot 0 to slot 1 and childs is slot 1 to slot 2, so the
			// two parts sum to the total.
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] removed in: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("obj(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("childs(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void regRemoveTask(String jID, String tID, long[] times) {
			// Two slots; only the total is printed, followed by the separator text.
			StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] removed in: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			logger.info(msg.toString());
		}
		
		public void regRemoveCoallocation(String cID, long[] times) {
			// Two slots; total only, keyed by coallocation id.
			StringBuffer msg = new StringBuffer();
			msg.append("callocation [");
			msg.append(cID);
			msg.append("] removed in: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			logger.info(msg.toString());
		}
		
		public void regRemoveAllocation(String aID, long[] times) {
			// Two slots; total only, keyed by allocation id.
			StringBuffer msg = new StringBuffer();
			msg.append("allocation [");
			msg.append(aID);
			msg.append("] removed in: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			logger.info(msg.toString());
		}
		
		public void regRemoveReservation(String rID, long[] times) {
			// Two slots; total only, keyed by reservation id.
			StringBuffer msg = new StringBuffer();
			msg.append("reservation [");
			msg.append(rID);
			msg.append("] removed in: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			logger.info(msg.toString());
		}

		public void regMoveJob(String jID, long[] times) {
			// Six time points give five neighbouring phases: jobmove, tasksreg, tasksmove,
			// coallocreg and coallocmove. These sum to the total from slot 0 to slot 5. For
			// example, 0, 10, 30, 60, 65 and 100 print total(0.1) and jobmove(0.01), and
			// coallocmove(0.035).
			StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] moved to nonactive db in: ");
			msg.append("total(");
      msg.append(((times[5] - times[0])/1000.0));
      msg.append("), ");
			msg.append("jobmove(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("tasksreg(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("tasksmove(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("coallocreg(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append("), ");
			msg.append("coallocmove(");
      msg.append(((times[5] - times[4])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    
    // status change stats
		
		public void statusLocal(String cID, String sStatus, String dStatus, long[] times) {
		
		 	// Five time points. in queue, lock, local change and rest are neighbouring gaps that
		 	// sum to the total from slot 0 to slot 4. Both status strings are printed as given, as
		 	// sStatus->dStatus inside brackets, and a null status shows as null.
		 	StringBuffer msg = new StringBuffer();
			msg.append("callocation [");
			msg.append(cID);
			msg.append("] local status change [");
			msg.append(sStatus);
			msg.append("->");
			msg.append(dStatus);
			msg.append("] in: ");
			msg.append("total(");
      msg.append(((times[4] - times[0])/1000.0));
      msg.append("), ");
			msg.append("in queue(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("lock(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("local change(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("rest(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void statusCoallocation(String cID, String sStatus, String dStatus, long[] times) {
		
		 	// Seven time points give six neighbouring phases: in queue, lock, change, event, lock
		 	// task and task change. Together they span slot 0 to slot 6, which is the total.
		 	StringBuffer msg = new StringBuffer();
			msg.append("callocation [");
			msg.append(cID);
			msg.append("] status change [");
			msg.append(sStatus);
			msg.append("->");
			msg.append(dStatus);
			msg.append("] in: ");
			msg.append("total(");
      msg.append(((times[6] - times[0])/1000.0));
      msg.append("), ");
			msg.append("in queue(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("lock(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("change(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("event(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append("), ");
			msg.append("lock task(");
      msg.append(((times[5] - times[4])/1000.0));
      msg.append("), ");
			msg.append("task change(");
      msg.append(((times[6] - times[5])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void statusJob(String jID, String sStatus, String dStatus, long[] times) {
		
		 	// Five time points split into in queue, lock, change and event phases. These sum to
		 	// the total from slot 0 to slot 4.
		 	StringBuffer msg = new StringBuffer();
			msg.append("job [");
			msg.append(jID);
			msg.append("] status change [");
			msg.append(sStatus);
			msg.append("->");
			msg.append(dStatus);
			msg.append("] in: ");
			msg.append("total(");
      msg.append(((times[4] - times[0])/1000.0));
      msg.append("), ");
			msg.append("in queue(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("lock(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("change(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("event(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void statusTask(String jID, String tID, String sStatus, String dStatus, long[] times) {
		
		 	// Seven time points, like statusCoallocation. The last two phases are lock job and job
		 	// change, and the task is named jID:tID.
		 	StringBuffer msg = new StringBuffer();
			msg.append("task [");
			msg.append(jID);
			msg.append(":");
			msg.append(tID);
			msg.append("] status change [");
			msg.append(sStatus);
			msg.append("->");
			msg.append(dStatus);
			msg.append("] in: ");
			msg.append("total(");
      msg.append(((times[6] - times[0])/1000.0));
      msg.append("), ");
			msg.append("in queue(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("lock task(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("change(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append("), ");
			msg.append("event(");
      msg.append(((times[4] - times[3])/1000.0));
      msg.append("), ");
			msg.append("lock job(");
      msg.append(((times[5] - times[4])/1000.0));
      msg.append("), ");
			msg.append("job change(");
      msg.append(((times[6] - times[5])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
		
		
    // bes stats

		public void besJobSubmit(String cID, long[] times) {
			// Three time points. Slot 1 splits the total into job desc and submission, which add
			// up to the total.
			StringBuffer msg = new StringBuffer();
			msg.append("bes job from coallocation [");
			msg.append(cID);
			msg.append("] submit time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("job desc(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("submission(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void besSubmit(String cID, long[] times) {
			// Three time points split at slot 1 into service and submit phases.
			StringBuffer msg = new StringBuffer();
			msg.append("bes job from coallocation [");
			msg.append(cID);
			msg.append("] submit time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("service(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("submit(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void besCancel(String cID, long[] times) {
			// Three time points split at slot 1 into service and cancel phases, summing to the
			// total.
			StringBuffer msg = new StringBuffer();
			msg.append("bes job from coallocation [");
			msg.append(cID);
			msg.append("] cancel time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("service(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("cancel(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void besLocalStatus(String cID, long[] times) {
			// Four time points give three neighbouring phases, service, status and serialize,
			// which together make up the total from slot 0 to slot 3.
			StringBuffer msg = new StringBuffer();
			msg.append("bes job from coallocation [");
			msg.append(cID);
			msg.append("] local status time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("service(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("status(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("). ");
			msg.append("serialize(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    // qcg broker stats

		public void qcgUnsubscribe(String cID, long[] times) {
			// Two slots; only the total from slot 0 to slot 1 is reported.
			StringBuffer msg = new StringBuffer();
			msg.append("qcg job from coallocation [");
			msg.append(cID);
			msg.append("] unsubscribe time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void qcgSubscribe(String cID, long[] times) {
			// Two slots; the message text is the same as qcgUnsubscribe's, and the total is read
			// from slots 0 and 1.
			StringBuffer msg = new StringBuffer();
			msg.append("qcg job from coallocation [");
			msg.append(cID);
			msg.append("] unsubscribe time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void qcgSubmit(String cID, long[] times) {
			// Three time points split at slot 1 into service and bes submit, which add up to the
			// total.
			StringBuffer msg = new StringBuffer();
			msg.append("qcg job from coallocation [");
			msg.append(cID);
			msg.append("] submit time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("service(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("bes submit(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void qcgLocalStatus(String cID, long[] times) {
			// Four time points split into service, status and serialize phases that sum to the
			// total.
			StringBuffer msg = new StringBuffer();
			msg.append("qcg job from coallocation [");
			msg.append(cID);
			msg.append("] local status time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("service(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("status(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("serialize(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

    // gridftp stats

		public void gridftpWorkDir(String cID, long[] times) {
			// Two slots; only the total span is printed.
			StringBuffer msg = new StringBuffer();
			msg.append("gridftp from coallocation [");
			msg.append(cID);
			msg.append("] workdir creation time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void gridftpCleanup(String cID, long[] times) {
			// Two slots; total from slot 0 to slot 1.
			StringBuffer msg = new StringBuffer();
			msg.append("gridftp from coallocation [");
			msg.append(cID);
			msg.append("] workdir remove time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void gridftpStageIn(String cID, long[] times) {
			// Three time points. parse is slot 0 to slot 1 and transfer is slot 1 to slot 2, so
			// they add up to the total. For example, 0, 5 and 505 print total(0.505), parse(0.005)
			// and transfer(0.5).
			StringBuffer msg = new StringBuffer();
			msg.append("gridftp from coallocation [");
			msg.append(cID);
			msg.append("] stagein time: ");
			msg.append("total(");
      msg.append(((times[2] - times[0])/1000.0));
      msg.append("), ");
			msg.append("parse(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("transfer(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void gridftpStageOut(String cID, long[] times) {
			// Four time points split into refs, parse and transfer, neighbouring gaps whose sum is
			// the total from slot 0 to slot 3.
			StringBuffer msg = new StringBuffer();
			msg.append("gridftp from coallocation [");
			msg.append(cID);
			msg.append("] stageout time: ");
			msg.append("total(");
      msg.append(((times[3] - times[0])/1000.0));
      msg.append("), ");
			msg.append("refs(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append("), ");
			msg.append("parse(");
      msg.append(((times[2] - times[1])/1000.0));
      msg.append("), ");
			msg.append("transfer(");
      msg.append(((times[3] - times[2])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}

		public void gridftpTail(String cID, long[] times) {
			// Two slots; total only, read from indices 0 and 1.
			StringBuffer msg = new StringBuffer();
			msg.append("gridftp from coallocation [");
			msg.append(cID);
			msg.append("] tail time: ");
			msg.append("total(");
      msg.append(((times[1] - times[0])/1000.0));
      msg.append(")");
			logger.info(msg.toString());
		}
	}
