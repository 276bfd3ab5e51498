/*
 * Builds and checks a dependency graph of task nodes from a job description. There is one node per
 * task, and an edge from each workflow parent to its child that carries a trigger state; it also
 * keeps groups of tasks that must run on the same host. The constructor runs the whole pipeline in
 * a fixed order: parameter-sweep decomposition, runSameHost-versus-hostname checks, node creation,
 * extension checks, edge creation, and finally validateGraph for cycles, extensions and file
 * references. Nodes register named references through declareReference, and checkReference later
 * resolves them. checkUpdate compares this graph with one built from an updated description, and
 * saveToXml writes the tasks back out.
 */
package org.solneno.broker.broker.job.workflow;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.solneno.broker.exceptions.QCGException;
import org.solneno.broker.exceptions.TaskNotFoundException;
import org.solneno.broker.schemas.jobdesc.BaseFileType;
import org.solneno.broker.schemas.jobdesc.ExecFile;
import org.solneno.broker.schemas.jobdesc.ExecutionType;
import org.solneno.broker.schemas.jobdesc.FileType;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.QcgJob;
import org.solneno.broker.schemas.jobdesc.StageInOutItem;
import org.solneno.broker.schemas.jobdesc.Task;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.BaseFileTypeTypeType;
import org.solneno.broker.schemas.jobdesc.types.LocationTypes;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;
import org.solneno.broker.shared.errors.QCGErrors;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;

public class WorkflowGraph {

    private static Logger logger = Logger.getLogger(WorkflowGraph.class);

    /**
     * refState is the trigger state passed to isHardAncestor when file references are checked.
     * extState is the one passed when hard validation checks extensions.
     */
    public static final TaskStatesName refState = TaskStatesName.FINISHED;
    public static final TaskStatesName extState = TaskStatesName.QUEUED;

    private String appId;
    private String project;

    /**
     * Starts with every task and loses each task that becomes a child in addPrecedensConstraint,
     * so after construction it holds only the tasks with no parent.
     */
    private List<TaskNode> rootTaskNodes;
    private Map<String,TaskNode> allTaskNodes;
    /**
     * Maps a group id to its member nodes. A node whose group id is 0 is in no group, and
     * maxGroupId is the highest id handed out so far.
     */
    private Map<Integer,List<TaskNode>> sameHostGroups;
    /**
     * Maps a reference name to the node that declared it, filled through declareReference. A
     * second declaration of the same name replaces the first.
     */
    private Map<String,TaskNode> localReferenceTasks;
    private boolean isSameHostGroupIdValid;
    private boolean checkRunSameHost;
    private int maxGroupId;
    /**
     * Copied from the job's commitWait flag during construction.
     */
    private boolean commitRequired;
    
    public WorkflowGraph(QcgJob grmsJob, boolean validate) throws QCGException, ValidationException {

        this.appId = "";
        this.project = null;
        this.rootTaskNodes = new LinkedList<TaskNode>();
        this.allTaskNodes = new HashMap<String,TaskNode>();
        this.sameHostGroups = new HashMap<Integer,List<TaskNode>>();
        this.localReferenceTasks = new HashMap<String,TaskNode>();
        this.isSameHostGroupIdValid = true;
        this.checkRunSameHost = true;
        this.maxGroupId = 0;
        this.commitRequired = false;

        // With validate false the job is not schema-checked here. The same flag is also passed on
        // to each TaskNode.
        if(validate)
            grmsJob.validate();

        // Runs on the same job object before any loop below reads its tasks.
        decomposeParametersSweepTasks(grmsJob);

        // job-level candidate hosts apply to every task
        boolean jobCandidateHosts = grmsJob.getTasksDefaults() != null && grmsJob.getTasksDefaults().getCandidateHosts() != null && 
                grmsJob.getTasksDefaults().getCandidateHosts().getHostNameCount() > 0;
        
        // Always true at this point: the field was just set to true, and setCheckRunSameHost can
        // only be called on a graph that is already built.
        if (checkRunSameHost) {
            Task task;
            Workflow workflow;
            for(int i =0; i < grmsJob.getTaskCount(); ++i) {
                task = grmsJob.getTask(i);
                if (task.getWorkflow() == null) {
                    continue;
                }

                boolean hasRunSameHost = false;
                boolean hasHostname = false;

                // A task counts as having a hostname when either the task itself or the job
                // defaults list at least one candidate host.
                if (jobCandidateHosts || (task.getCandidateHosts() != null && task.getCandidateHosts().getHostNameCount() > 0)) {
                    hasHostname = true;
                }

                workflow = task.getWorkflow();

                // Parents are scanned only when a hostname is present. A task that has a candidate
                // host and any parent flagged runSameHost=true is rejected below.
                if (workflow != null && hasHostname) {
                for (int j = 0; j < workflow.getParentCount(); j++) {
                    if (workflow.getParent(j).hasRunSameHost() && workflow.getParent(j).getRunSameHost()) {
                        hasRunSameHost = true;
                        break;
                        }
                    }
                }

                if (hasRunSameHost && hasHostname) {
                    throw new QCGException(QCGErrors.WORKFLOW.RUN_SAME_HOST_AND_HOSTNAME_SET,
                            "Improper use of runSameHost flag and <hostname> in task '", task.getTaskId(), "'");
				}
			}
		}
        
        commitRequired = grmsJob.getCommitWait();
        appId = grmsJob.getAppId();
        project = grmsJob.getProject();

        TaskNode tNode;
        // Every task starts out as a root node, and edges are added in a later pass. Task ids are
        // map keys, so the assert at the end expects them to be unique.
        for(int i =0; i < grmsJob.getTaskCount(); i++) {
            try {
                tNode = new TaskNode(this,grmsJob.getTask(i),validate);
                this.allTaskNodes.put(grmsJob.getTask(i).getTaskId(), tNode);
                rootTaskNodes.add(tNode);
            } catch (ValidationException e1) {
                // should not happen
                e1.printStackTrace();
                // A ValidationException from TaskNode is not passed on to the caller; it becomes
                // an AssertionError.
                throw new AssertionError();
            }
        }
        
        TaskNode tn = null;
        for(int i =0; i < grmsJob.getTaskCount(); i++) {

            Task t = grmsJob.getTask(i);
            
            // An extending task must name an existing task other than itself. That task must be
            // persistent and not auto-persistent, and it must appear among the extending task's
            // workflow parents. The extending task may not list candidate hosts.
            if(t.getExtension()!=null ) {
                logger.debug("task ["+t.getTaskId()+"] has extension ["+t.getExtension()+"]");

                try {
                    tn = getTaskNode(t.getExtension());
                } catch (TaskNotFoundException e) {                 
                    throw new QCGException(QCGErrors.WORKFLOW.TASKID_EXTENSION,e.getMessage());
                }
                
                if(t.getTaskId().equals(tn.getTaskId()))
                    throw new QCGException(QCGErrors.WORKFLOW.AUTO_EXTENSION,
                            "Task: ",t.getTaskId());

                // Rejects the extended task when its persistent flag is unset, false, or was set
                // only through setAutoPersistent.
                if((!tn.getTask().hasPersistent()) || (!tn.getTask().getPersistent()) || (tn.isAutoPersistent()))
                    throw new QCGException(QCGErrors.WORKFLOW.NOT_PERSISTENT,
                            "Task '",t.getTaskId(),"' extends task '",
                            t.getExtension(),"' which is not persistant.");

                if((t.getWorkflow() == null) || (t.getWorkflow().getParentCount() == 0))
                    throw new QCGException(QCGErrors.WORKFLOW.TASKID_EXTENSION,
                            "Extension attribute must be used in combination with proper workflow definition");
                
                Enumeration<ParentType> pEnum = t.getWorkflow().enumerateParent();
                boolean parentFound = false;
                while(pEnum.hasMoreElements()){
                    ParentType p = pEnum.nextElement();
                    logger.debug("looking for extending task in workflow ["+p.getContent()+"] vs ["+tn.getTaskId()+"]");
                    // Parent ids are matched here ignoring case, while getTaskNode lookups are
                    // case-sensitive.
                    if(p.getContent().equalsIgnoreCase(tn.getTaskId())) {
                        parentFound = true;
                        break;
                    }
                }
                
                if(!parentFound)
                    throw new QCGException(QCGErrors.WORKFLOW.TASKID_EXTENSION,
                            "Missing extending task identifier in worklfow definition");
                
                if((t.getCandidateHosts() != null) && (t.getCandidateHosts().getHostNameCount() > 0))
                    throw new QCGException(QCGErrors.WORKFLOW.TASKID_EXTENSION,
                            "Element 'candidateHosts' is prohibited for extended task");
            }
            try {
                tn = getTaskNode(t.getTaskId());
            } catch (TaskNotFoundException e) {
                // should not happen
                e.printStackTrace();
                throw new AssertionError();
            }
        }

        // Edges are added only after all nodes exist, so a parent may appear later in the job than
        // its child. An unknown parent id becomes a TASKID_PARENT error.
        for(TaskNode tNode1 : allTaskNodes.values()) {
            if (tNode1.hasWorkflow()) {
                logger.debug("task node ["+tNode1.getTaskId()+"] has workflow");
                String childTaskId = tNode1.getTaskId();
                for(WorkflowHierarchy.Task parentTask : tNode1.getParents()) {
                    String parentTaskId = parentTask.getTaskId();
                    try {
                        addPrecedensConstraint(parentTaskId, childTaskId, parentTask.getState().toString(), parentTask.getSameHost());
                    } catch (TaskNotFoundException ex2) {
                        throw new QCGException(QCGErrors.WORKFLOW.TASKID_PARENT,ex2.getMessage());
                    }
                }
            } else {
                logger.debug("task node ["+tNode1.getTaskId()+"] hasn't workflow");
            }
        }
        
        try {
            // Must run after every edge exists, because the cycle and ancestor checks walk the
            // child links.
            validateGraph();
        } catch (QCGException e3) {
            throw e3;
        }

        assert grmsJob.getTaskCount() == allTaskNodes.size();
    }

    public void saveToXml(String fileName) throws IOException, ValidationException {

        // Only appId and the tasks are written. Project and commitWait are not set on the new job.
        QcgJob grmsJob = new QcgJob();
        grmsJob.setAppId(this.appId);

        // Tasks are added in HashMap iteration order, which can differ from the order of the
        // original job.
        for(TaskNode tNode : allTaskNodes.values()) {
            grmsJob.addTask(tNode.getTask());
        }

        FileWriter writer = new FileWriter(fileName);
        try {
            grmsJob.marshal(writer);
        } catch (MarshalException e1) {
            // should not happen
            e1.printStackTrace();
            throw new AssertionError();
        } catch (ValidationException e2) {
            // expected only when appId is missing or there are no tasks
            if((grmsJob != null) && (grmsJob.getAppId() == null || grmsJob.getAppId().equals("") || (grmsJob.getTaskCount() == 0)))
                throw e2;
            e2.printStackTrace();
            throw new AssertionError();
        } finally {
            // The writer is closed on every path, including when marshalling throws.
            writer.close();
        }

    }

    public Collection<TaskNode> getTaskNodes() {
        return allTaskNodes.values();
    }

    public int getTaskCount() {
        return allTaskNodes.size();
    }
    
    public Collection<TaskNode> getRootTaskNodes() {
        // Returns the internal list itself, so callers see any later changes to it.
        return rootTaskNodes;
    }

    public TaskNode getTaskNode(String taskID) throws TaskNotFoundException {
        // containsKey is checked first so that a missing id raises TaskNotFoundException instead
        // of returning null.
        if(allTaskNodes.containsKey(taskID))
            return allTaskNodes.get(taskID);
        else
            throw new TaskNotFoundException("No task of ID:"+taskID);
    }

    private void addPrecedensConstraint(String parentTaskID,
            String childTaskID, String triggerState, boolean sameHost)
            throws TaskNotFoundException, QCGException {
        logger.debug("adding precedens contraint: parentTask("+parentTaskID+"), childTask("+childTaskID+")");

        // Either lookup can throw TaskNotFoundException before any link is made.
        TaskNode pNode = getTaskNode(parentTaskID);
        TaskNode chNode = getTaskNode(childTaskID);
        // Links the child under the parent for the trigger state, and merges their same-host
        // groups only when requested. Removing the child from the roots does nothing if an earlier
        // parent already removed it.
        pNode.addChildNode(chNode,triggerState);
        if (sameHost) {
        solveRunSameHostGroup(pNode, chNode);
        }
        rootTaskNodes.remove(chNode);
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        // Rejects the empty string. A null argument throws NullPointerException from the equals
        // call.
        if(appId.equals(""))
            throw new IllegalArgumentException("AppId must be not empty");
        this.appId = appId;
    }

    public void validateGraph() throws QCGException {

        // Cycles are checked first. Then each task gets its extension and reference checks, and
        // the first failure stops validation.
        validateForCycles();

        for(TaskNode task : allTaskNodes.values()) {
            validateExtension(task);
            validateReferences(task);
        }

    }

    public void validateForCycles() throws QCGException {

        // marked holds tasks already visited from any start; onPath holds the current chain of
        // recursive calls.
        Set<String> marked = new HashSet<String>();
        Set<String> onPath = new HashSet<String>();

        String taskId;
        TaskNode task;
        for(Map.Entry<String,TaskNode> entry : allTaskNodes.entrySet()) {

            taskId = entry.getKey();
            task = entry.getValue();
            // Each unmarked task starts a new search, so parts of the graph not connected to
            // earlier starts are also checked.
            if(marked.contains( taskId ))
                continue;
            checkTaskForCycles(task,marked,onPath);
        }
    }

    public void validateExtension(TaskNode task) throws QCGException {

        // A task that extends another, is not explicitly persistent, and declares a reference is
        // marked auto-persistent.
        if((task.getTask().getExtension() != null) && ((!task.getTask().hasPersistent())||
                (!task.getTask().getPersistent())) && task.hasReference())
            task.setAutoPersistent();
        
        String tExt = task.getTask().getExtension();
        if(tExt != null) {
            TaskNode eTask = null;
            try {
                eTask = getTaskNode(tExt);
            } catch (TaskNotFoundException e) {
                throw new QCGException(QCGErrors.WORKFLOW.TASKID_EXTENSION,e.getMessage());
            }

        	// When the hard-validation property is on, the extended task must be a hard ancestor
        	// of the extending task with trigger state QUEUED. When it is off, only the existence
        	// of the extended task is checked.
        	if(QCGProperties.getPropertyAsBool(QCGProperty.WORKFLOW_HARD_VALIDATION))
                if( !task.isHardAncestor(eTask,extState) )
                    throw new QCGException(QCGErrors.WORKFLOW.EXTENSION_OF_CHILD,
                            "Task '",task.getTaskId(),"' not properly extends task '",tExt);

        }

    }

    public void validateReferences(TaskNode task) throws QCGException {

        ExecutionType ex = task.getTask().getExecution();

        // Executable files are always passed to checkReference, which skips any file not located
        // by reference.
        for(ExecFile execFile : ex.getExecutable().getExecFile())
            checkReference(task,execFile.getFile());

        if(ex.getStageInOut() != null)
            for(StageInOutItem item : ex.getStageInOut().getStageInOutItem()) {

                // When an item has both a file and a directory, the file is used.
                FileType f = null;
                if(item.getFile() != null)
                    f = item.getFile();
                else if(item.getDirectory() != null)
                    f = item.getDirectory();

                if( (f != null) && (f.getLocation().getType() == LocationTypes.REFERENCE) ) {

                    // Only input stage items are checked. Output items that name a reference are
                    // not checked here.
                    if( f.getType() == BaseFileTypeTypeType.IN ) {
                        try {
                            checkReference(task,f);
                        } catch (QCGException e) {
                            // An input whose defining task is not a hard ancestor is tolerated
                            // only when required is explicitly false. An undefined reference still
                            // fails, because it raises a different error.
                            if( (e.getGrmsError() == QCGErrors.WORKFLOW.REFERENCE_TO_CHILD.getError()) &&
                                    (f.hasRequired()) && (f.getRequired() == false) )
                                continue;
                            else
                                throw e;
                        }
                    }

                }
            }

        if(ex.getStdin() != null)
            checkReference(task,ex.getStdin());

    }

    protected void checkTaskForCycles(TaskNode task,
            Set<String> marked, Set<String> onPath) throws QCGException {

        marked.add(task.getTaskId());
        onPath.add(task.getTaskId());

        for(TaskNode child : task.getChildTasks()) {
            // A child already on the current path closes a cycle. For example, with edges A→B and
            // B→A, visiting A and then B finds A on the path and throws.
            if(onPath.contains( child.getTaskId() ))
                throw new QCGException(QCGErrors.WORKFLOW.CYCLED_CONSTRAINS,
                        "Graph contains cycles at task [",child.getTaskId(),"]");
            // Skipping marked children keeps a task reached by two branches (A→B, A→C, C→B) from
            // being reported as a cycle. The task is also removed from onPath when its call
            // returns.
            if(!marked.contains( child.getTaskId() ))
                checkTaskForCycles(child,marked,onPath);
        }

        onPath.remove(task.getTaskId());
    }

    public boolean hasReference(String reference) {
        return localReferenceTasks.containsKey(reference);
    }

    public void declareReference(String reference, TaskNode node) {
        // A later declaration of the same name replaces the earlier node.
        localReferenceTasks.put(reference, node);
    }

    private void checkReference(TaskNode t,BaseFileType bf) throws QCGException {

        // Non-reference locations need no check.
        if(bf.getLocation().getType() != LocationTypes.REFERENCE)
            return ;

        if(localReferenceTasks.containsKey(bf.getLocation().getContent())) {

            TaskNode refT = localReferenceTasks.get(bf.getLocation().getContent());

            logger.debug("Checking reference ["+bf.getLocation().getContent()+"]"+
                    " defined in task ["+refT.getTaskId()+"] used in task ["+t.getTaskId()+"]");

            // The declaring task must be a hard ancestor of t with trigger state refState.
            // Otherwise the reference points to a task that may not have finished, and
            // REFERENCE_TO_CHILD is raised.
            if(!t.isHardAncestor(refT,refState)) {
                throw new QCGException(QCGErrors.WORKFLOW.REFERENCE_TO_CHILD,
                        "Bad reference: ",bf.getLocation().getContent(),
                        " in task '",t.getTaskId(),"'");
            }
        } else
            throw new QCGException(QCGErrors.WORKFLOW.UNDEF_REFERENCE,
                    "Undefined reference: '",bf.getLocation().getContent(),
                    "' in task '",t.getTaskId(),"'");

    }

    public boolean isSameHostGroupIdValid(){
    	return isSameHostGroupIdValid;
    }
    
    //group of taski has changed
    private void mergeSameHostGroups(int groupID, int chGroupID){
		// remove group with id chGroupID
		List<TaskNode> tmp = sameHostGroups.remove(new Integer(chGroupID));
		// change group ID
		for (TaskNode tmpNode : tmp) {
			// Moves every member of group chGroupID into groupID. For example, merging group 2
			// into group 1 relabels group 2's nodes as 1 and appends them to group 1's list.
			tmpNode.setSameHostGroupID(groupID);
		}
		// add tasks from chGroupId
		sameHostGroups.get(new Integer(groupID)).addAll(tmp);
    	// change maxGroupId if needed
		if (chGroupID == maxGroupId) {
			// maxGroupId shrinks only when the removed id was the highest. Ids freed below it stay
			// unused, so group ids can have gaps.
			maxGroupId--;
		}
    }
    
    private void solveRunSameHostGroup(TaskNode parent, TaskNode child){
    	int pGroupID = parent.getSameHostGroupId();
    	int chGroupID = child.getSameHostGroupId();
    	
    	// There are four cases. If neither node is in a group, a new group is created. If only one
    	// is, the other joins it. If both are in different groups, the child's group is merged
    	// into the parent's. If both share a group, nothing changes. For example, parent 0 and
    	// child 0 with maxGroupId 1 produce group 2 holding both.
    	if (pGroupID == 0) { // parent isn't same host group
    		if (chGroupID != 0) // child is same host group
    			addTaskToSameHostGroup(chGroupID, parent);
    		else // child is not same host group
    			createNewSameHostGroup(parent, child);
    	} else { // parent is same host group
    		if (chGroupID == 0) // child isn't same host group
    			addTaskToSameHostGroup(pGroupID, child);
    		else { // child and parent is same host group
    			if (pGroupID != chGroupID) { // if they are same group nothing changes
    				mergeSameHostGroups(pGroupID, chGroupID);
    			}
    		}
    	}
    }
    
    private void createNewSameHostGroup(TaskNode node1, TaskNode node2){
    	List<TaskNode> tmp = new LinkedList<TaskNode>();
    	tmp.add(node1);
    	tmp.add(node2);
    	// add group to structure
    	sameHostGroups.put(new Integer(++maxGroupId), tmp);
    	// correct nodes groupId
    	node1.setSameHostGroupID(maxGroupId);
    	node2.setSameHostGroupID(maxGroupId);
    }
    
    private void addTaskToSameHostGroup(int groupID, TaskNode node){
    	// add node to existing group
    	sameHostGroups.get(new Integer(groupID)).add(node);
    	// correct node's GroupId
    	node.setSameHostGroupID(groupID);
    }

    public TaskNode getRefDefTask(String refName) {
        return localReferenceTasks.get(refName);
    }
    
    public Collection<String> getReferences() {
    	// Returns the map's live key set rather than a copy.
    	return localReferenceTasks.keySet();
    }
    
    public void checkUpdate(WorkflowGraph _wfg) throws QCGException {

        // The equal sizes, together with the loop below finding every id of _wfg here, mean both
        // graphs hold the same set of task ids.
        if(_wfg.allTaskNodes.size() != allTaskNodes.size())
            throw new QCGException(QCGErrors.WORKFLOW.TASKS_COUNT,
                    "Expected: ", Integer.toString(allTaskNodes.size()), " task(s) but was: ",
                    Integer.toString(_wfg.allTaskNodes.size()) );

        for(TaskNode _t : _wfg.getTaskNodes()) {
            try {
                getTaskNode(_t.getTaskId());
            } catch (TaskNotFoundException e) {
                throw new QCGException(QCGErrors.WORKFLOW.TASKID,"Unexpected taskId: ", _t.getTaskId());
            }
        }

        TaskNode t = null,_t;
        Collection<TaskNode> _ch,ch;
        for(Iterator<TaskNode> it = _wfg.getTaskNodes().iterator(); it.hasNext();) {
            _t = it.next();

            try {
                t = getTaskNode(_t.getTaskId());
            } catch (TaskNotFoundException e) {
                // should not happen
                throw new AssertionError();
            }


            // Because && binds tighter than ||, this fails when _wfg has an extension that differs
            // from this graph's, or when _wfg has none and this graph has one.
            if( _t.getTask().getExtension() != null && (!_t.getTask().getExtension().equals(t.getTask().getExtension())) ||
                    (_t.getTask().getExtension() == null && t.getTask().getExtension() != null) )
                throw new QCGException(QCGErrors.WORKFLOW.EXTENSION,
                        "Expected extension=: ", t.getTask().getExtension(), " but was: ", _t.getTask().getExtension());

            // Same-host group ids are compared as plain numbers, not by the members of each group.
            if(_t.getSameHostGroupId() != t.getSameHostGroupId())
                throw new QCGException(QCGErrors.WORKFLOW.RUNSAMEHOST,
                        "TaskId: ",t.getTaskId());

            // Children are compared for each state name. Null on both sides means there are no
            // edges for that state. An equal size together with containsAll (using TaskNode
            // equality) means the same children.
            for (TaskStatesName eState : TaskStatesName.values()) {

                _ch =  _t.getChildTaskNodes(eState.value());
                ch =  t.getChildTaskNodes(eState.value());

                if(_ch != null) {
                    if(ch == null || (_ch.size() != ch.size()) )
                        throw new QCGException(QCGErrors.WORKFLOW.PRECEDENSE_CONSTRAINTS,"Check child tasks of task '",t.getTaskId());
                    if (!ch.containsAll(_ch))
                        throw new QCGException(QCGErrors.WORKFLOW.PRECEDENSE_CONSTRAINTS,"Check child tasks of task '",t.getTaskId());
                } else {
                    if(ch != null)
                        throw new QCGException(QCGErrors.WORKFLOW.PRECEDENSE_CONSTRAINTS,"Check child tasks of task '",t.getTaskId());
                }
            }

            // The reference comparison is left to TaskNode; any exception it throws propagates
            // from checkUpdate.
            t.checkUpdateReferenes(_t);

        }
    }

    public boolean isCheckRunSameHost() {
        return checkRunSameHost;
    }

    public void setCheckRunSameHost(boolean checkRunSameHost) {
        this.checkRunSameHost = checkRunSameHost;
    }

    public boolean isCommitRequired() {
        return commitRequired;
    }
    
   
    private ParametersSweepDecomposer.PSTasksInfo decomposeParametersSweepTasks(QcgJob grmsJob) throws QCGException {
        
        // A new decomposer is created for each call, and its summary of the sweep tasks is
        // returned.
        ParametersSweepDecomposer decomposer = new ParametersSweepDecomposer();
        ParametersSweepDecomposer.PSTasksInfo psTasksInfo = decomposer.decomposeParametersSweepJob(grmsJob);
        
        return psTasksInfo;
    }
}
