package org.solneno.broker.broker.job.workflow;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.solneno.broker.schemas.jobdesc.ParentOpType;
import org.solneno.broker.schemas.jobdesc.ParentOpTypeItem;
import org.solneno.broker.schemas.jobdesc.ParentType;
import org.solneno.broker.schemas.jobdesc.Workflow;
import org.solneno.broker.schemas.jobdesc.types.TaskStatesName;

/**
 * Tree of a task's workflow element: parent task leaves joined by and/or operators. Parents listed
 * directly in the workflow element, beside an and or an or, must all be satisfied.
 */
public class WorkflowHierarchy
{
	public static enum OperatorType
	{
		AND, OR
	}
	
	public static abstract class Item
	{
	}
	
	/**
	 * A parent task and the state of it that the child waits for.
	 */
	public static class Task extends Item
	{
		private String taskId;
		private TaskStatesName state;
		private boolean sameHost;
		
		Task(ParentType parent)
		{
			this.taskId = parent.getContent();
			this.state = parent.getTriggerState();
			this.sameHost = parent.getRunSameHost();
		}
		
		public String getTaskId()
		{
			return taskId;
		}
		
		public TaskStatesName getState()
		{
			return state;
		}
		
		public boolean getSameHost()
		{
			return sameHost;
		}
		
		public String toString()
		{
			return taskId + "(" + state + ")";
		}
	}
	
	public static class Operator extends Item
	{
		private OperatorType type;
		private List<Item> args;
		
		Operator(OperatorType type, List<Item> args)
		{
			this.type = type;
			this.args = args;
		}
		
		public OperatorType getType()
		{
			return type;
		}
		
		public List<Item> getArgs()
		{
			return args;
		}
		
		public String toString()
		{
			return type + args.toString();
		}
	}
	
	/**
	 * A workflow element with a single condition gives that condition, otherwise an AND of all.
	 */
	public Item parseWorkflow(Workflow workflow)
	{
		List<Item> items = new LinkedList<Item>();
		
		for (ParentType parent : workflow.getParent())
			items.add(new Task(parent));
		if (workflow.getAnd() != null)
			items.add(parseOperator(OperatorType.AND, workflow.getAnd()));
		if (workflow.getOr() != null)
			items.add(parseOperator(OperatorType.OR, workflow.getOr()));
		
		if (items.size() == 1)
			return items.get(0);
		return new Operator(OperatorType.AND, items);
	}
	
	private Operator parseOperator(OperatorType type, ParentOpType op)
	{
		List<Item> args = new LinkedList<Item>();
		
		for (ParentOpTypeItem item : op.getParentOpTypeItem())
		{
			if (item.getParent() != null)
				args.add(new Task(item.getParent()));
			else if (item.getAnd() != null)
				args.add(parseOperator(OperatorType.AND, item.getAnd()));
			else if (item.getOr() != null)
				args.add(parseOperator(OperatorType.OR, item.getOr()));
		}
		
		return new Operator(type, args);
	}
	
	/**
	 * Every parent task leaf of the tree, in document order.
	 */
	public List<Task> getParents(Item item)
	{
		List<Task> parents = new LinkedList<Task>();
		collectParents(item, parents);
		return parents;
	}
	
	private void collectParents(Item item, Collection<Task> parents)
	{
		if (item instanceof Task)
			parents.add((Task)item);
		else
			for (Item arg : ((Operator)item).getArgs())
				collectParents(arg, parents);
	}
}
