/*
 * Expands each parameters-sweep task of a job into one task per iteration and rewires the workflow
 * around them. decomposeParametersSweepJob hands the job to decomposeParametersSweepTasks, which
 * marks every task that has a sweep element or an at-each-iteration parent, then repeatedly
 * decomposes a task whose sweep parent is already done. It then removes the decomposed originals
 * and turns other tasks' references to them into an AND over all their iterations. Each iteration
 * task is made by serializing the task description, substituting ${PS_name} placeholders and
 * parsing it back. The iteration tasks are added to the job last, and the returned PSTasksInfo
 * links each iteration id to its source task.
 */
package org.solneno.broker.broker.job.workflow;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.schemas.jobdesc.ParentOpType;
import org.solneno.broker.schemas.jobdesc.ParentOpTypeItem;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.solneno.broker.types.ArgumentParameters;
import org.solneno.broker.util.VariableUtil;

/**
 * The only field is the static logger, so all working data passes between methods as arguments and
 * through the inner holder classes.
 */
public class ParametersSweepDecomposer {

	protected static Logger logger = Logger.getLogger(ParametersSweepDecomposer.class.getName());
	
	/**
	 * Pairs the bookkeeping handed back to callers with the iteration tasks that
	 * decomposeParametersSweepJob still has to add to the job.
	 */
	class PSTasksResult {
		
		public PSTasksInfo tasksInfo;
		public Vector<Task> newTasks;
	}

         /**
          * Filled during decomposition: the ids of the decomposed tasks, and for each generated
          * iteration task the id of the task it was generated from.
          */
         public class PSTasksInfo {
		
                 // key: id of iteration task, value: id of parameters sweep task it was created from
                 private HashMap<String, String> parentTasks = new HashMap<String, String>();
                 /**
                  * Holds both sweep tasks and the children decomposed from them; these are the
                  * tasks removed from the job afterwards.
                  */
                 private HashSet<String> psTasks = new HashSet<String>();
                 
                 public void addPsTask(String taskid) {
                         this.psTasks.add(taskid);
                 }

                 public boolean isPsTask(String taskid) {
                         return this.psTasks.contains(taskid);
                 }

                 /**
                  * Returns the set itself, not a copy.
                  */
                 public Collection<String> getPsTasks() {
                         return this.psTasks;
                 }
                 
                 /**
                  * The parent id comes first but the map is keyed by the child id, so a second
                  * call for the same child id replaces the earlier parent.
                  */
                 public void addPsParentTask(String psTaskId, String childTaskId) {
                         this.parentTasks.put(childTaskId, psTaskId);
                 }

                 public String getPsParentTask(String childTaskId) {
                         return this.parentTasks.get(childTaskId);
                 }
        }

	/**
	 * The two vectors run in parallel: arguments entry i is the map that was substituted into
	 * itTasks entry i.
	 */
	class PSTaskDecomposedData {
		
		// arguments set for each iteration task
		public Vector<HashMap<String, String>> arguments = new Vector<HashMap<String, String>>(); 
		
		// tasks generated from parameters sweep task
		public Vector<Task> itTasks = new Vector<Task>();
	}
	
	/**
	 * Scheduling state for one task while decomposeParametersSweepTasks orders the decompositions.
	 */
	class PSTaskData {
		
		// this task has parameters sweep element
		public boolean psTask = false;
		
		// true if this task was decomposed
		public boolean decomposed = false;
		
		// task description
		public Task task = null;
		
		// null if task has no workflow with PS parent others PS parent id
		public String psDepends = null;
		
		// set to true if psDepends task was not decomposed yet
		public boolean psUnresolved = false;
		
		public PSTaskDecomposedData decomposedData = null;
		 
		public PSTaskData(Task task) {
			
			this.task = task;
		}
	}
	
	/**
	 * Originals are removed inside decomposeParametersSweepTasks before the new iteration tasks
	 * are appended here, so the job never holds both at once.
	 */
	public PSTasksInfo decomposeParametersSweepJob(QcgJob grmsJob) throws QCGException {

                long startTime = System.currentTimeMillis();
		logger.debug("Decomposing job '" + grmsJob.getAppId() + "' ...");
		
		PSTasksResult psData = this.decomposeParametersSweepTasks(grmsJob);
		
		logger.debug("adding #" + psData.newTasks.size() + " new tasks to job");
                long time1 = System.currentTimeMillis();
		for (int i = 0; i < psData.newTasks.size(); i++) {
			Task itTask = psData.newTasks.get(i);

			grmsJob.addTask(itTask);
		}
		long time2 = System.currentTimeMillis();
                long stopTime = System.currentTimeMillis();
                logger.debug("PSDecompositionTiming time: " + (stopTime-startTime)/1000.0 + "s" + 
                             "(" + (time1-startTime)/1000.0 + "," + (time2-time1)/1000.0 + "," + (stopTime-time2)/1000.0);
		return psData.tasksInfo;
	}

	
	/**
	 * Creates a copy of given task.
	 * 
	 * @param task
	 * 
	 * @throws QCGException
	 */
	protected Task copyTask(Task task) throws QCGException {
		
		// Makes a deep copy by writing the task out as description text and parsing it back.
		String taskDescription = JobDescription.task2description(task, false);
		
		return JobDescription.description2task(taskDescription, false);
	}
	
	/**
	 * Each key is prefixed with PS_, so a parameter named N fills the variable PS_N. Entries are
	 * applied in HashMap order, and a null string is returned unchanged.
	 */
	protected String replaceString(String str, HashMap<String,String> args) {
		if(str!=null){
			String result = new String(str);
			Iterator<Map.Entry<String, String>> i = args.entrySet().iterator();
			while(i.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>)i.next();
				String psName = entry.getKey();
				String psValue = entry.getValue();
				// replace ${PS_name}
				result = VariableUtil.replaceVariable(result, "PS_" + psName, psValue);
			}
			return result;
		}
		return str;
	}
	
	/**
	 * A fresh pattern is built for every key. The value is quoted, so $ and \ in it are inserted
	 * literally: with {ITER=3, x=a$b}, "${PS_ITER}-${PS_x}" becomes "3-a$b".
	 */
	protected String replaceItVariables(String str, HashMap<String,String> args){
	    String replaced = str;
		Iterator<Map.Entry<String, String>> i = args.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>)i.next();
			Pattern pattern = Pattern.compile("\\$\\{PS_"+entry.getKey()+"\\}");
			Matcher matcher = pattern.matcher(replaced);
			// values are inserted literally
			String value = entry.getValue() == null ? null : Matcher.quoteReplacement(entry.getValue());
			replaced = matcher.replaceAll(value);
		}
	    return replaced;
	  }

	/**
	 * Builds one iteration copy from the task's text form, so placeholders are replaced anywhere
	 * in the description, not just in known fields.
	 */
	protected Task fillTaskIteration(int it, int maxIt, Task itTask, HashMap<String,String> itArgs) throws QCGException {

		// The zero-padded width is the digit count of the highest index: maxIt 127 gives "%03d",
		// so iteration 5 is named "_PSit005".
		String format = "%0"+Integer.toString(maxIt).length()+"d";
		
		Task newTask = null;
		    long t1=0, t2=0, t3=0;
			try {
				long tStart = System.currentTimeMillis();
				String taskDescription = JobDescription.task2description(itTask, false);
			    long tTemp = System.currentTimeMillis();
			    t1 = tTemp - tStart;
			    
			    String replacedTaskStr = this.replaceItVariables(taskDescription, itArgs);
			    tStart = System.currentTimeMillis();
			    t2 = tStart - tTemp;
				newTask = JobDescription.description2task(replacedTaskStr, false);
			    t3 = System.currentTimeMillis() - tStart;
			}
			catch (Exception ex) {
				// Any failure while serializing, substituting or parsing is reported as the same
				// job-description error.
				throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Wrong 'Other' element content");
			}

            logger.debug("FillTaskIterationTiming "+(t1/1000.0)+","+(t2/1000.0)+","+(t3/1000.0));

			// A new id is set only when the parsed copy has one; it is the source id plus "_PSit"
			// and the padded index.
			if(newTask.getTaskId()!=null)
				newTask.setTaskId(itTask.getTaskId()+"_PSit"+String.format(format, it));
			// Clearing the sweep element makes the copy a plain task, so it is not treated as a
			// sweep task again.
			newTask.setParametersSweep(null);
			
			return newTask;
	}
	
	/**
	 * ArgumentParameters supplies one argument combination per iteration. Each combination, plus
	 * ITER, is substituted into a copy of the task, and the maps and copies are kept in matching
	 * order.
	 */
	protected PSTaskDecomposedData decomposeParametersSweepTask(Task task) throws QCGException {
	
		String taskId = task.getTaskId();
		long startTime = System.currentTimeMillis();

		logger.debug("Decomposing task '" + taskId + "' ...");	
		
		ArgumentParameters argParams = ArgumentParameters.getInstance(task.getParametersSweep());
		
		long time1 = System.currentTimeMillis();
		int totalIterations = argParams.getTotalIterations();
		logger.debug("Task will have #" + totalIterations + " iterations");
		

		// The limit comes from MAX_PS_ITERATIONS and is checked before any copy is built.
		if (totalIterations > QCGProperties.getPropertyAsInt(QCGProperty.MAX_PS_ITERATIONS)) {
			throw new QCGException(QCGErrors.WORKFLOW.PS_ITERATIONS, "Too much iterations #", Integer.toString(totalIterations), ", maximum number of iterations - 128");
		}
 		
		long time2 = System.currentTimeMillis();
		
		PSTaskDecomposedData result = new PSTaskDecomposedData();

		// Resets the iteration so that the loop starts from the first combination.
		argParams.reset();
                
		for (int i = 0; i < totalIterations; i++) {
			HashMap<String,String> args=new HashMap<String,String>();;

			// The current combination is read before advancing, so iteration 0 gets the first
			// combination.
			argParams.getCurrIterationArguments(args);
			argParams.nextIterationArguments();

			// ITER is put in last, so it overrides a sweep parameter of the same name and can be
			// used as ${PS_ITER}.
			args.put("ITER", Integer.toString(i));
			
			// Passing totalIterations - 1 sizes the padding to the last index: 100 iterations give
			// ids _PSit00 to _PSit99.
			Task tCopy = this.fillTaskIteration(i, totalIterations - 1, task, args);

			result.arguments.add(args);
			result.itTasks.add(tCopy);
		}
			
		long time3 = System.currentTimeMillis();
		logger.debug("Created #" + result.itTasks.size() + " iteration tasks for decomposed parameters sweep task '" + task.getTaskId() + "':");
		for (int i = 0; i < result.itTasks.size(); i++) {
			Task itTask = result.itTasks.get(i);
			logger.debug(itTask.getTaskId());
		}
		long time4 = System.currentTimeMillis();

        // The original loses its sweep element only after all copies have been made from it.
        task.setParametersSweep(null);
		long stopTime = System.currentTimeMillis();
		logger.debug("TaskDecompositionTiming time: " + (stopTime-startTime)/1000.0 + "s" + 
				"("+ (time1-startTime)/1000.0 + "," + (time2-time1)/1000.0 + "," + (time3-time2)/1000.0 + "," + (time4-time3)/1000.0 + ","  + (stopTime-time4)/1000.0 + ")");

		return result;
	}

	/**
	 * Decomposes task that depend on parameters sweep task into several tasks - the same number like number of it tasks
	 * of parent parameters sweep task 
	 * @param task
	 */
	protected PSTaskDecomposedData decomposeParametersSweepChildTask(Task task, PSTaskDecomposedData parentDecomposedData, String parentTaskId) throws QCGException {
		
		String taskId = task.getTaskId();
		logger.debug("Decomposing child task '" + taskId + "' ...");	

		// Each child copy is paired by index with the parent's argument set and iteration task, so
		// both vectors must have the same length.
		if (parentDecomposedData.arguments.size() != parentDecomposedData.itTasks.size()) {
			throw new QCGException(QCGErrors.BROKER.JOB_DESC, "Internal error: parent parameters sweep tasks has different number of arguments sets and child tasks");
		}

		if (task.getWorkflow() == null) {
			throw new QCGException(QCGErrors.BROKER.INTERNAL, "Internal error: this should never happen");
		}
		
		PSTaskDecomposedData result = new PSTaskDecomposedData();
		
		// The child shares the parent's argument vector object, so its own at-each-iteration
		// children get the same sets and iteration count.
		result.arguments = parentDecomposedData.arguments;
		
		HashMap<String,String> args;
		for (int i = 0; i < parentDecomposedData.arguments.size(); i++) {
			args = parentDecomposedData.arguments.get(i);

			// Copy i gets the parent's argument set i, so ${PS_...} placeholders in the child take
			// the values of parent iteration i.
			Task tCopy = this.fillTaskIteration(i, parentDecomposedData.arguments.size() - 1, task, args);
			
			result.itTasks.add(tCopy);
		}
		
		// change dependency to parent parameter sweep task to dependency to certain parent iteration
		// find task 'and' element in created tasks (if 'and' element was created)
		for (int i = 0; i < result.itTasks.size(); i++) {
			Task itTask = result.itTasks.get(i);
			
			// The returned ParentType objects belong to the copy, so the edits below change only
			// that iteration task.
			Iterator<ParentType> it = getTaskWorkflowParents(itTask.getWorkflow()).iterator();
			while (it.hasNext()) {
				ParentType p = it.next();

				// found 
				if (p.getAtEachIteration() && p.getContent().equalsIgnoreCase(parentTaskId)) {
					
					Task parentItTask = parentDecomposedData.itTasks.get(i);

					// Clearing the flag turns the parent into an ordinary dependency, so reference
					// replacement later leaves it alone.
					p.setAtEachIteration(false);
					p.setContent(parentItTask.getTaskId());
					
					break;
				}
			}
		}
		
	    logger.debug("Created #" + result.itTasks.size() + " iteration tasks for decomposed parameters sweep task '" + task.getTaskId() + "':");
		for (int i = 0; i < result.itTasks.size(); i++) {
			Task itTask = result.itTasks.get(i);
			logger.debug(itTask.getTaskId());
		}
		
		return result;
	}

	/**
	 * Flattens a workflow into its parent leaves. An and element is searched first, then or, then
	 * the plain parent list. The list holds the live ParentType objects, so callers can edit them
	 * in place; it is empty when none are found.
	 */
	protected List<ParentType> getTaskWorkflowParents(Workflow workflow) {
		
		List<ParentType> parents = new LinkedList<ParentType>();

		if (workflow.getAnd() != null) {
			this.searchForParents(workflow.getAnd(), parents);
		}
		else if (workflow.getOr() != null) {
			this.searchForParents(workflow.getOr(), parents);
		}
		else if (workflow.getParentCount() > 0) {
			for (ParentType p : workflow.getParent()) {
				parents.add(p);
			}
		}
		
		return parents;
	}
	
	/**
	 * Walks nested and/or elements depth first and appends parent leaves in document order. Items
	 * holding none of the three are skipped.
	 */
	protected void searchForParents(ParentOpType workflowElement, List<ParentType> parents) {
		
		for (ParentOpTypeItem item : workflowElement.getParentOpTypeItem()) {
			if (item.getAnd() != null)
				this.searchForParents(item.getAnd(), parents);
			else if (item.getOr() != null)
				this.searchForParents(item.getOr(), parents);
			else if (item.getParent() != null)
				parents.add(item.getParent());
		}
	}
	
	/**
	 * Runs in three phases: classify every task, decompose in dependency order, then remove the
	 * originals and rewrite references to them.
	 */
	protected PSTasksResult decomposeParametersSweepTasks(QcgJob grmsJob) throws QCGException {
		
		// maps taskId to PSTask (which includes flag psTask set to true if task is PS task
		HashMap<String, PSTaskData> tasksMap = new HashMap<String, PSTaskData>();
		
		// list that keeps tasks that has parameters sweep or depends on parameters sweep task
		Vector<PSTaskData> psTasks = new Vector<PSTaskData>();
		int psDependedTasks = 0;
		
		long startTime = System.currentTimeMillis();
		
		for (int i = 0; i < grmsJob.getTaskCount(); i++) {
		
			Task task = grmsJob.getTask(i);

			PSTaskData taskData= new PSTaskData(task);
			
			// task has parameters sweep element
			if (task.getParametersSweep() != null) {
				
				// if CRUCIAL flag is missing it is set to false for tasks with PS
				if (!task.hasCrucial()) {
					// Tasks with a sweep element default to not crucial unless the flag was set
					// explicitly.
					task.setCrucial(false);
				}
				
				taskData.psTask = true;
			}

			// find out if this task depends on parameter sweep task - multiple parent PS tasks are not allowed as every task should be associated with one iteration of parent task
			if (task.getWorkflow() != null) {
			
				Iterator<ParentType> it = getTaskWorkflowParents(task.getWorkflow()).iterator();
				while (it.hasNext()) {
					ParentType p = it.next();
					// An at-each-iteration parent marks a per-iteration dependency on a sweep
					// task.
					if (p.getAtEachIteration() == true) {
						
						// task can depend only on one parent parameter sweep task - we cannot associate tasks in clear way to respective iterations of parent PS task
						if (taskData.psDepends != null) {
							throw new QCGException(QCGErrors.WORKFLOW.PS_PARENTS, "Wrong workflow description for task '", task.getTaskId(), "': multiple occurence of parameters sweep parent task '", p.getContent());
						}
	
						// task having parameters sweep element (compute) must not depend on other parameters sweep task
						if (task.getParametersSweep() != null) {
							throw new QCGException(QCGErrors.WORKFLOW.PS_PARAMETERS, "Wrong workflow description for task '", task.getTaskId(), "': task cannot be 'parameters-sweep' type and depends on 'parameters-sweep' task");
						}
						
						taskData.psDepends = p.getContent();
						
						// Stays unresolved until its sweep parent has been decomposed.
						taskData.psUnresolved = true;
					}
				}
			}
			
			// if task is depends on at least one parameters sweep task, then it is PS task to decompose
			if (taskData.psDepends != null) {
				// A dependent task is decomposed too, once per parent iteration.
				taskData.psTask = true;
				
				psDependedTasks++;
			}
			
			if (taskData.psTask) {
				
				psTasks.add(taskData);
			}
			
			// Tasks are keyed by exact id; a later task with the same id replaces the earlier
			// entry.
			tasksMap.put(task.getTaskId(), taskData);
		}

        long time1 = System.currentTimeMillis();
		Vector<Task> psDecomposedTasks = new Vector<Task>();
		PSTasksInfo tasksInfo = new PSTasksInfo();
		
		// maps parameters sweep task id to decomposed data
		Map<String, PSTaskDecomposedData> decomposedData = new HashMap<String, PSTaskDecomposedData>();
		
		
		long time11 = 0, time12 = 0, time13 = 0, time14 = 0, time15 = 0, tmpTime, localStart;
		// Decomposes in topological order. Each pass takes the first resolved task in list order,
		// and tasks with their own sweep element start resolved. With C depending on B and B on A,
		// the order is A, B, C.
		while (psTasks.size() > 0)
		{
			localStart = System.currentTimeMillis();
			
			PSTaskData toDecompose = null;
			
			// looking for tasks that should be decomposed now
			for (int i = 0; i < psTasks.size(); i++) {
				PSTaskData t = psTasks.get(i);
				
				if (!t.psUnresolved) {
					toDecompose = t;
					
					psTasks.remove(i);
					
					break;
				}
			}

			tmpTime = System.currentTimeMillis();
			time11 += tmpTime - localStart;
			localStart = tmpTime;			

			
			// Reached when every remaining task waits on a parent that is never decomposed, either
			// in a cycle or because the named parent is not in the list.
			if (toDecompose == null) {
				
				// none of the remaining tasks can be decomposed - their parameters sweep parents never get resolved
				throw new java.lang.IllegalArgumentException("Wrong job's workflow description: workflow graph contains cycles");
			}
			else {
				
				if (toDecompose.psDepends != null) {

					PSTaskData parentTask = tasksMap.get(toDecompose.psDepends);
					if (parentTask.decomposed) {
						
						// Builds the child copies from the parent's stored argument sets and
						// iteration tasks.
						toDecompose.decomposedData = this.decomposeParametersSweepChildTask(toDecompose.task, parentTask.decomposedData, parentTask.task.getTaskId());
					}
					else {
						
						throw new java.lang.IllegalArgumentException("internal error: parameters sweep task '" + toDecompose.psDepends + "' that should be resolved is still inresolved");
					}
				}
				else {

					toDecompose.decomposedData = this.decomposeParametersSweepTask(toDecompose.task);
				}

				tmpTime = System.currentTimeMillis();
				time12 += tmpTime - localStart;
				localStart = tmpTime;
				
				// Kept by id so that references to this task can be expanded into its iterations
				// later.
				decomposedData.put(toDecompose.task.getTaskId(), toDecompose.decomposedData);
	
				// create child tasks descriptions and add them to temporary vector
				logger.debug("adding #" + toDecompose.decomposedData.itTasks.size() + " to new tasks");
				psDecomposedTasks.addAll(toDecompose.decomposedData.itTasks);

				// add parent - child tasks relations - for future references
				for (Task childTask : toDecompose.decomposedData.itTasks) {

					tasksInfo.addPsParentTask(toDecompose.task.getTaskId(), childTask.getTaskId()); 
				}

				toDecompose.decomposed = true;

				tasksInfo.addPsTask(toDecompose.task.getTaskId());

				tmpTime = System.currentTimeMillis();
				time13 += tmpTime - localStart;
				localStart = tmpTime;
				
				// adjust psUnresolved for all other tasks that depends on decomposed parameters sweep task
				for (int i = 0; i < psTasks.size(); i++) {
	
					PSTaskData t = psTasks.get(i);
					
					if (t.psUnresolved && t.psDepends.equalsIgnoreCase(toDecompose.task.getTaskId())) {
						
						t.psUnresolved = false;
					}
				}

				tmpTime = System.currentTimeMillis();
				time14 += tmpTime - localStart;
				localStart = tmpTime;
			}			
		}

                long time2 = System.currentTimeMillis();

		//
		// remove all parameters sweep tasks - parent and children tasks that had 'and' element to parent PS task
		//
		Iterator<String> it = tasksInfo.getPsTasks().iterator();
		while (it.hasNext()) {
			
			String decomposed = it.next();
			
			for (int i = 0; i < grmsJob.getTaskCount(); i++) {
				Task t = grmsJob.getTask(i);
				
				if (t.getTaskId().equals(decomposed)) {

					grmsJob.removeTask(t);
					
					break;
				}
			}			
		}
		
                long time3 = System.currentTimeMillis();
		//
		// replace references to parameters sweep parents tasks in other tasks
		//
		List<Task> allTasks = new LinkedList<Task>();
		Collections.addAll(allTasks, grmsJob.getTask());
		allTasks.addAll(psDecomposedTasks);
		
                long time4 = System.currentTimeMillis();
		// References in other tasks to each decomposed id become an AND over all its iteration
		// tasks: a parent A with 3 iterations becomes and(A_PSit0, A_PSit1, A_PSit2). Child copies
		// whose parent was retargeted no longer name A and keep their single iteration parent.
		it = tasksInfo.getPsTasks().iterator();
		while (it.hasNext()) {
			
			String decomposed = it.next();
			
			for (Task task : allTasks) {
				
				PSTaskDecomposedData data = decomposedData.get(decomposed);

				if (!task.getTaskId().equals(decomposed) && (task.getWorkflow() != null)) {
					
					logger.debug("Replacing '" + decomposed + "' workflow references of task '" + task.getTaskId() + "'");
				
					Workflow taskWf = task.getWorkflow();
					
					if (taskWf.getAnd() != null) {

						this.replaceReferences(taskWf.getAnd(), decomposed, data.itTasks);
					}
					else if (taskWf.getOr() != null) {
						
						this.replaceReferences(taskWf.getOr(), decomposed, data.itTasks);
					}
					else if (taskWf.getParentCount() > 0) { 

						// A plain parent list is first wrapped in an and element, because
						// replaceReferences can only swap a leaf for a nested element inside an
						// item.
						ParentOpType and = new ParentOpType();
						for (ParentType p : taskWf.getParent()) {

							ParentOpTypeItem item = new ParentOpTypeItem();
							item.setParent(p);
							
							and.addParentOpTypeItem(item);
						}
						
						taskWf.setAnd(and);
						
						// The empty array clears the plain list, since its parents now live under
						// the new and element.
						taskWf.setParent(new ParentType[]{});
						
						this.replaceReferences(and, decomposed, data.itTasks);
					}
				}
			}
		}

		long stopTime = System.currentTimeMillis();
		
		logger.debug("DecomposingTasksTimings time: " + (stopTime-startTime)/1000.0 + "s" +
			"("+ (time1-startTime)/1000.0 + "," + (time2-time1)/1000.0 + "[" + (time11/1000.0) + "," + (time12/1000.0) + "," + (time13/1000.0) + "," + (time14/1000.0) + "]," +
			     (time3-time2)/1000.0 + ","  + (time4-time3)/1000.0 + "," + (stopTime-time4)/1000.0 + ")");
	
		PSTasksResult result = new PSTasksResult();
		result.newTasks = psDecomposedTasks;
		result.tasksInfo = tasksInfo;
		
		return  result;
	}
	
	/**
	 * Recursively replaces every parent leaf naming taskId with a nested and element in the same
	 * item. The parent is then set to null so the item holds only the and element.
	 */
	private void replaceReferences(ParentOpType workflow, String taskId, Vector<Task> psTasks) {
		
		for (ParentOpTypeItem item : workflow.getParentOpTypeItem()) {

			if (item.getAnd() != null) {
				
				this.replaceReferences(item.getAnd(), taskId, psTasks);
			}
			else if (item.getOr() != null) {
				
				this.replaceReferences(item.getOr(), taskId, psTasks);
			}
			else if (item.getParent() != null) {
				
				ParentOpType replacement = this.getReplacementReferences(item.getParent(), taskId, psTasks);
				if (replacement != null) {
					item.setAnd(replacement);
					item.setParent(null);
				}
			}
		}
	}
	
	/**
	 * Matches the id exactly, case included, and returns null when it differs. Each new parent
	 * copies only the trigger state along with the iteration task id.
	 */
	private ParentOpType getReplacementReferences(ParentType parent, String taskId, Vector<Task> psTasks) {
		
		if (parent.getContent().equals(taskId)) {
			
			ParentOpType andWfElement = new ParentOpType();

			for (Task psTask : psTasks) {
			
				String psTaskId = psTask.getTaskId();
				
				ParentOpTypeItem item = new ParentOpTypeItem();
				ParentType parentItem = new ParentType();
				parentItem.setContent(psTaskId);
				parentItem.setTriggerState(parent.getTriggerState());
				item.setParent(parentItem);
				
				andWfElement.addParentOpTypeItem(item);
			}
			
			return andWfElement;
		}
		else {
			
			return null;
		}
	}

}
