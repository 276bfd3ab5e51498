/*
 * Wraps one job-description Task as a node of a WorkflowGraph and keeps the links and output
 * references the graph builds around it. The constructor rejects a task id the graph already
 * knows. It then declares, graph-wide, every output that a later task can refer to: OUT stage
 * files and directories, stdout and stderr. Last, it parses the task's workflow element into a
 * hierarchy of tasks and operators and a trigger expression. The graph then calls addChildNode and
 * addParentNode to link nodes, and extension ids chain nodes so that getExtendedTaskId and
 * hasReference follow them to other nodes.
 */
package org.solneno.broker.broker.job.workflow;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.ValidationException;
import org.solneno.broker.broker.job.JobDescription;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.exceptions.TaskNotFoundException;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.Location;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.errors.QCGErrors;

public class TaskNode
{
	private static Logger logger = Logger.getLogger(TaskNode.class);
	private int sameHostGroupId = 0;
	
	private Task grmsTask;
	
	private WorkflowGraph parentGraph = null;
	/**
	 * Children grouped by the trigger-state name under which they start; childTasks below holds
	 * the same nodes without the grouping.
	 */
	private HashMap<String, Collection<TaskNode>> childs = new HashMap<String, Collection<TaskNode>>();
	private Set<TaskNode> childTasks = new HashSet<TaskNode>();
	private List<org.solneno.broker.broker.job.workflow.WorkflowHierarchy.Task> parents = new LinkedList<org.solneno.broker.broker.job.workflow.WorkflowHierarchy.Task>();
	
	/**
	 * Key is the reference as the graph knows it (location content, or the generated name for an
	 * auto reference); value is the name given at declaration.
	 */
	private HashMap<String, String> declReferences = new HashMap<String, String>();
	private org.solneno.broker.broker.job.workflow.WorkflowHierarchy.Item workflow = null;
	private WorkflowTriggerExpression triggerExpression = null;
	
	private String realHostName;
	
	private int intTag;
	
	private boolean autoPersistent;
	
	public String getRealHostName()
	{
		return realHostName;
	}

	public void setRealHostName(String realHostName)
	{
		this.realHostName = realHostName;
	}

	
	public boolean isAutoPersistent()
	{
		return autoPersistent;
	}

	void setAutoPersistent()
	{
		this.autoPersistent = true;
	}
	
	
	
	TaskNode(WorkflowGraph parent, Task t, boolean safeMode) throws ValidationException, QCGException
	{
		parentGraph = parent;
		grmsTask = t;
		boolean unique = false;
		try
		{
			// A successful lookup means the id is already in the graph; only TaskNotFoundException
			// marks it unique, so a duplicate id fails before any reference is declared.
			@SuppressWarnings("unused")
			TaskNode n = parentGraph.getTaskNode(t.getTaskId());
		}
		catch (TaskNotFoundException e)
		{
			unique = true;
		}
		
		if (!unique)
			throw new QCGException(QCGErrors.WORKFLOW.UNIQUE_TASKID, "Duplicated taskId's: '", t.getTaskId(), "'");
		
		ExecutionType execution = grmsTask.getExecution();
		if (execution.getStageInOut() != null)
		{
			for (StageInOutItem item : execution.getStageInOut().getStageInOutItem())
			{
				FileType file = null;
				if (item.getFile() != null)
				{
					file = item.getFile();
				}
				else if (item.getDirectory() != null)
				{
					file = item.getDirectory();
				}
				
				if (file == null)
					continue;

				// Only OUT files whose location type is REFERENCE, or that have no location (auto
				// reference), are declared. A reference
				// already known to the graph throws REFERENCE_REDEFINITION.
				if (file.getType() == BaseFileTypeTypeType.OUT && (file.getLocation() == null || file.getLocation().getType() == LocationTypes.REFERENCE))
				{
					// For stage items the file's own name is the declared name; with a REFERENCE
					// location the graph key is the location content instead.
					this.declareReference(file, file.getName());
					if (file.getLocation() == null) // auto reference
						execution.getStageInOut().removeStageInOutItem(item);
				}
			}
		}

		if (execution.getStdout() != null)
		{
			// The stdout choice value is cast to BaseFileType so it can go through the same
			// location checks and declareReference as stage files.
			BaseFileType stdOut = (BaseFileType)execution.getStdout().getChoiceValue();
			
			if (stdOut.getLocation() == null || stdOut.getLocation().getType() == LocationTypes.REFERENCE)
			{
				String name = null;
				
				// The name depends on the location; for task id "t1" an auto reference is named
				// "stdout__of__t1", and that name is also the graph key because there is no
				// location content.
				if (stdOut.getLocation() != null)
					name = "stdout_${JOB_ID}" + this.getTaskId();
				else
					name = "stdout__of__" + this.getTaskId();
				
				// Must run before the URL location is set below: once the location type is URL,
				// declareReference would skip this file.
				this.declareReference(stdOut, name);
				if (stdOut.getLocation() == null) // auto reference
				{
					Location location = new Location();
					location.setType(LocationTypes.URL);
					// The generated URL ends in the same "stdout__of__" name that was declared, so
					// the reference and the staged file match.
					location.setContent("gsiftp://${HOSTNAME}/${EXTENDED_WORKING_DIR}/stdout__of__" + this.getTaskId());
					stdOut.setLocation(location);
				}
			}
		}
		
		if (execution.getStderr() != null)
		{
			BaseFileType stdErr = (BaseFileType)execution.getStderr().getChoiceValue();
			
			if (stdErr.getLocation() == null || stdErr.getLocation().getType() == LocationTypes.REFERENCE)
			{
				String name = null;
				
				if (stdErr.getLocation() != null)
					name = "stderr_${JOB_ID}" + this.getTaskId();
				else
					name = "stderr__of__" + this.getTaskId();
				
				// Same order as for stdout: declare first, then give the auto reference its URL
				// location.
				this.declareReference(stdErr, name);
				if (stdErr.getLocation() == null) // auto reference
				{
					Location location = new Location();
					location.setType(LocationTypes.URL);
					location.setContent("gsiftp://${HOSTNAME}/${EXTENDED_WORKING_DIR}/stderr__of__" + this.getTaskId());
					stdErr.setLocation(location);
				}
			}
		}
				
		if (grmsTask.getWorkflow() != null)
		{
			logger.debug("Parsing workflow for task ["+grmsTask.getTaskId()+"]");
			WorkflowHierarchy parser = new WorkflowHierarchy();
			// The parsed hierarchy is kept in workflow; getParents then collects its task items,
			// and the trigger expression is built separately from the same schema element.
			workflow = parser.parseWorkflow(grmsTask.getWorkflow());
			parents = parser.getParents((WorkflowHierarchy.Item)workflow);
			triggerExpression = new WorkflowTriggerExpression(grmsTask.getWorkflow());
		}
		else
			logger.debug("No workflow for task ["+grmsTask.getTaskId()+"]");
	}
	
	/**
	 * Adds str to the set, but throws REFERENCE_REDEFINITION if it is already there, so a set
	 * filled through this method holds no repeats.
	 */
	private void addUniqueReference(Set<String> set, String str) throws QCGException
	{
		if (set.contains(str))
		{
			throw new QCGException(QCGErrors.WORKFLOW.REFERENCE_REDEFINITION, "Reference '", str, "' redefinition");
		}
		else
			set.add(str);
	}
	
	
	public boolean hasWorkflow()
	{
		return workflow != null;
	}
	
	public WorkflowTriggerExpression getTriggerExpression()
	{
		return this.triggerExpression;
	}
	
	public org.solneno.broker.broker.job.workflow.WorkflowHierarchy.Item getWorkflow()
	{
		return workflow;
	}
	
	public Collection<org.solneno.broker.broker.job.workflow.WorkflowHierarchy.Task> getParents()
	{
		return parents;
	}
	
	/**
	 * True if this node declared any reference or, recursively, if the task it extends did; an
	 * extension id the graph can't resolve ends in AssertionError.
	 */
	public boolean hasReference()
	{
		if (declReferences.size() != 0)
			return true;
		
		String extTaskId = grmsTask.getExtension();
		if (extTaskId != null)
		{
			try
			{
				return parentGraph.getTaskNode(extTaskId).hasReference();
			}
			catch (TaskNotFoundException ex)
			{
				ex.printStackTrace();
				throw new AssertionError();
			}
		}
		else 
			return false;
	}
	
	/**
	 * Reference content is registered graph-wide, so the same content declared by two nodes fails.
	 * Locally the map key is the content (the given name for an auto reference) and the value is
	 * the given name.
	 */
	private void declareReference(BaseFileType bf, String name) throws QCGException
	{
		if (bf.getLocation() == null || bf.getLocation().getType() == LocationTypes.REFERENCE)
		{
			String ref = (bf.getLocation() != null) ? bf.getLocation().getContent() : name;
			if (parentGraph.hasReference(ref))
				throw new QCGException(QCGErrors.WORKFLOW.REFERENCE_REDEFINITION, "Duplicated file reference : '", ref, "'");
			
			// A task that doesn't set persistent, or sets it to false, becomes auto-persistent
			// once it declares a reference.
			if (!this.getTask().hasPersistent() || !this.getTask().getPersistent())
				this.setAutoPersistent();
			// Registered in the graph before the local map, so the next declaration of the same
			// content anywhere in the graph fails at the hasReference check above.
			parentGraph.declareReference(ref, this);
			declReferences.put(ref, name);
		}
	}
	
	
	public Task getTask()
	{
		return grmsTask;
	}
	
	/**
	 * Deep copy made by marshalling the task to XML and unmarshalling it; either step failing ends
	 * in AssertionError, not a checked exception.
	 */
	public Task getTaskCopy()
	{
		StringWriter writer = new StringWriter();
		try
		{
			grmsTask.marshal(writer);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}
		Task taskCopy = null;
		StringReader reader = new StringReader(writer.getBuffer().toString());
		try
		{
			taskCopy = Task.unmarshalTask(reader);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new AssertionError();
		}

		return taskCopy;
	}
	
	/**
	 * Any failure while building the description comes back as a QCGException with SYNTAX_ERROR
	 * and the cause's message.
	 */
	public String getTaskXmlDescription() throws QCGException
	{
		try
		{
			return getTaskDescription(this.grmsTask);
		}
		catch (Exception ex) 
		{
			throw new QCGException(QCGErrors.BROKER.SYNTAX_ERROR, ex.getMessage());
		}
	}
	
    public static String getTaskDescription(Task t) throws QCGException
    {
        return JobDescription.task2description(t, false);
    }
	
	public String getTaskId()
	{
		return grmsTask.getTaskId();
	}

	/**
	 * Follows the extension chain to its end: if t3 extends t2 and t2 extends t1 (which extends
	 * nothing), the result for t3 is "t1".
	 */
	public String getExtendedTaskId()
	{
		if (grmsTask.getExtension() == null)
			return grmsTask.getTaskId();
		
		TaskNode tn;
		try
		{
			tn = parentGraph.getTaskNode(grmsTask.getExtension());
			return tn.getExtendedTaskId();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new AssertionError();
		}
		
	}
	
	
	public int getIntTag()
	{
		return intTag;
	}
	
	public void setIntTag(int tag)
	{
		this.intTag = tag;
	}

	public int getSameHostGroupId()
	{
		return sameHostGroupId;
	}

	void setSameHostGroupID(int sameHostGroupID)
	{
		this.sameHostGroupId = sameHostGroupID;
	}

	public WorkflowGraph getParentGraph()
	{
		return parentGraph;
	}

	/**
	 * TaskStatesName.valueOf throws IllegalArgumentException for a name that isn't a state; a
	 * valid state with no children gives an empty immutable list, otherwise the live list is
	 * returned.
	 */
	public Collection<TaskNode> getChildTaskNodes(String triggerState)
	{
		//check validity of name
		TaskStatesName.valueOf(triggerState);
		
		if (childs.get(triggerState) != null)
			return childs.get(triggerState);
		else
			return Collections.emptyList();
	}
	
	
	
	/**
	 * Live key set of the child map: it holds only states used by at least one addChildNode call.
	 */
	public Set<String> getUsedTriggerStates()
	{
		return childs.keySet();
	}
	
	/**
	 * Reads parents straight from the Task's workflow element, so parents added through
	 * addParentNode are included; each matching parent id is resolved in the graph.
	 */
	public Collection<TaskNode> getParentTaskNodes(String triggerState)
	{
		//check validity of name
		TaskStatesName.valueOf(triggerState);
		
		List<TaskNode> list = new ArrayList<TaskNode>();
		Workflow wf = grmsTask.getWorkflow();
		
		//if no workflow - no dependencies
		if (wf == null)
			return list;
		else
		{
			for (int i = 0; i < wf.getParentCount(); i++)
				if (wf.getParent(i).getTriggerState().toString().equals(triggerState))
					try
					{
						list.add(parentGraph.getTaskNode(wf.getParent(i).getContent()));
					}
					catch (TaskNotFoundException e)
					{
						e.printStackTrace();
						throw new AssertionError();
					}
		}
		return list;
	}
	
	public Collection<TaskNode> getParentTaskNodes()
	{
		
		List<TaskNode> list = new ArrayList<TaskNode>();
		Workflow wf = grmsTask.getWorkflow();
		
		//if no workflow - no dependencies
		if (wf == null)
			return list;
		else
		{
			for (int i = 0; i < wf.getParentCount(); i++)
				try
				{
					list.add(parentGraph.getTaskNode(wf.getParent(i).getContent()));
				}
				catch (TaskNotFoundException e)
				{
					throw new AssertionError();
				}
		}
		return list;
	}
	
	/**
	 * Unlike getParentTaskNodes, no graph lookup, so names are returned even if their nodes don't
	 * exist.
	 */
	public Collection<String> getParentTaskNodeNames()
	{
		
		List<String> list = new ArrayList<String>();
		Workflow wf = grmsTask.getWorkflow();
		
		//if no workflow - no dependencies
		if (wf == null)
			return list;
		else
		{
			for (int i = 0; i < wf.getParentCount(); i++)
				list.add(wf.getParent(i).getContent());
		}
		return list;
	}
	
	
	/**
	 * With no workflow element the node has no parents, so nothing can be its ancestor and the
	 * answer is false.
	 */
	public boolean isHardAncestor(TaskNode ancestor, TaskStatesName state) throws IllegalArgumentException
	{
		logger.debug("Checking if ["+this.getTaskId()+"] is hard ancestor of ["+ancestor.getTaskId()+"] in state ["+state.toString()+"]");
		if (workflow == null)
		{
			logger.debug("no workflow");
			return false;
		}
		
		boolean result = checkRuntimeAncestor(ancestor, state, workflow);
		logger.debug("result: "+(result?"yes":"no"));
		return result;
	}
	
	/**
	 * Walks this node's workflow hierarchy: a task item that is the ancestor in a state at least
	 * as far on as the one asked matches, any other task item makes the search continue through
	 * that task's own workflow.
	 */
	protected boolean checkRuntimeAncestor(TaskNode ancestor, TaskStatesName state, WorkflowHierarchy.Item item)
	{
		if (item instanceof WorkflowHierarchy.Task)
		{
			WorkflowHierarchy.Task taskIt = (WorkflowHierarchy.Task)item;
			if (taskIt.getTaskId().equals(ancestor.getTaskId()))
			{
				if (TriggerStatesTool.greaterOrEqual(taskIt.getState(), state))
					return true;
			}
			
			TaskNode childTask = null;
			try
			{
				childTask = parentGraph.getTaskNode(taskIt.getTaskId());
			}
			catch (Exception ex)
			{
				System.err.println("Task ["+taskIt.getTaskId()+"] doesn't exists in workflow");
			}
			
			return childTask.isHardAncestor(ancestor, state);
		}
		else if (item instanceof WorkflowHierarchy.Operator)
		{
			WorkflowHierarchy.Operator opItem = (WorkflowHierarchy.Operator)item;
			boolean ret = false;
			// Under AND every argument must be met before this task runs, so one argument leading
			// to the ancestor is enough and the loop stops at the first true.
			if (opItem.getType() == WorkflowHierarchy.OperatorType.AND)
			{
				ret = false;
				for (WorkflowHierarchy.Item arg : opItem.getArgs())
				{
					ret = ret || checkRuntimeAncestor(ancestor, state, arg);
					if (ret)
						break;
				}
			}
			else
			{
				// Under any other operator one branch may be enough to start this task, so every
				// argument must lead to the ancestor; the loop stops at the first false.
				ret = true;
				for (WorkflowHierarchy.Item arg : opItem.getArgs())
				{
					ret = ret && checkRuntimeAncestor(ancestor, state, arg);
					if (!ret)
						break;
				}
			}
			
			return ret;
		}
		else
		{
			throw new IllegalArgumentException("Unknown workflow operator");
		}
	}
	
	
	
	/**
	 * The state name is checked first; a per-state list is created on first use and keeps every
	 * addition, while childTasks collects the node for getChildTasks.
	 */
	void addChildNode(TaskNode childTask, String triggerState)
	{
		//check correctness of trigger name
		TaskStatesName.valueOf(triggerState);
		
		Collection<TaskNode> childNodes = childs.get(triggerState);

		if (childNodes == null)
		{
			childNodes = new LinkedList<TaskNode>();
			childs.put(triggerState, childNodes);
		}
		
		childTasks.add(childTask);
		childNodes.add(childTask);
	}
	
	public Set<TaskNode> getChildTasks()
	{
		return this.childTasks;
	}
	
	
	/**
	 * Only the Task schema gains a parent entry, creating its workflow element if absent; the
	 * hierarchy, parents and trigger expression parsed in the constructor are not rebuilt.
	 */
	void addParentNode(TaskNode parentTask, String triggerState, boolean sameHost)
	{
		ParentType p = new ParentType();
		p.setContent(parentTask.getTaskId());
		p.setTriggerState(TaskStatesName.valueOf(triggerState));
		p.setRunSameHost(sameHost);
		
		if (grmsTask.getWorkflow() == null)
			grmsTask.setWorkflow(new Workflow());

		grmsTask.getWorkflow().addParent(p);
		
	}
	
	
	/**
	 * Looks up by graph key (location content or auto name) and returns the declared name, or null
	 * if this node didn't declare it.
	 */
	public String getReference(String refName)
	{
		return declReferences.get(refName);
	}
	
	public HashMap<String, String> getReferences()
	{
		return declReferences;
	}
	
	/**
	 * Equal sizes plus every key of t being present here means both nodes declare the same key
	 * set; {a,b} against {a,c} fails on "c".
	 */
	public void checkUpdateReferenes(TaskNode t) throws QCGException
	{
		if (t.declReferences.size() != this.declReferences.size())
			throw new QCGException(QCGErrors.WORKFLOW.REFERENCES, "Expected ", Integer.toString(declReferences.size()), 
					" declared references in task '", getTaskId(), "' but was ", Integer.toString(t.declReferences.size()));
		
		for (String refName : t.declReferences.keySet())
			if (!this.declReferences.containsKey(refName))
				throw new QCGException(QCGErrors.WORKFLOW.REFERENCES, "Unexpected reference '", refName, 
					"' declared in task '", getTaskId());
	}

	
	/**
	 * Nodes are equal when their task ids are equal, regardless of the rest of the task.
	 */
	@Override
	public boolean equals(Object t)
	{
		if (t == null)
			return false;
		else
			return (((TaskNode)t).getTaskId().equals(getTaskId()));
	}
	
	@Override
	public String toString()
	{
		return getTaskId();
	}
}
