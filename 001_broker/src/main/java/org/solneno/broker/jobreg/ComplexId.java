/*
 * Joins a task's job id and task id into one "|"-separated key, and splits such a key back into a
 * TaskIdentifier.
 */
package org.solneno.broker.jobreg;

import java.util.StringTokenizer;

import org.solneno.broker.shared.TaskIdentifier;

public class ComplexId
{
    private static final String SEPARATOR = "|";
    
    public static String getId(TaskInfo task)
    {
        String complexId = task.getJobId() + SEPARATOR + task.getTaskId();
        return complexId;
    }
    
    public static TaskIdentifier getTaskIdentifier(String complexId)
    {
        TaskIdentifier taskIdentifier = null;
        
        StringTokenizer tokenizer = new StringTokenizer(complexId, SEPARATOR);
        // StringTokenizer skips empty tokens. "j1|t2" gives job j1 and task t2, but "j1|" or an id
        // containing "|" gives null.
        if (tokenizer.countTokens() == 2)
        {
            taskIdentifier = new TaskIdentifier();
            taskIdentifier.setJobId(tokenizer.nextToken());
            taskIdentifier.setTaskId(tokenizer.nextToken());
        }
        
        return taskIdentifier;
    }
}
