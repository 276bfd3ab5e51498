/*
 * Sorts the parsed lines of a description into a JobStructure made of named tasks, a globals
 * section and a priority list. A running current task receives each following text line and
 * directive, and TASK and GLOBAL directives switch it. Text before the first directive is kept as
 * a prolog.
 */
package org.solneno.broker.util.description.qcg_simple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.common.description.qcg_simple.QCGDirective;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser.ParsedLine;

public class JobSplitter extends JobParser {

	private static Logger logger = Logger.getLogger(JobSplitter.class);

	protected JobStructure structure;
	protected List<ParsedLine> prolog;

	public JobSplitter() {
		super();
		structure = new JobStructure();
		prolog = new ArrayList<ParsedLine>();
	}

	public JobStructure split(String description) throws Exception {
		String taskId = "task";
		JobTask task = null;
		Set<String> prologTasks = new HashSet<String>();

		parse(description);

		for (ParsedLine line : lines) {
			logger.debug("Processing Line: " + line);
			if (!line.isDirective()) {
				if (task != null) {
					task.addTextLine(line);
				} else {
					// no directives yet - put as prolog
					prolog.add(line);
				}
				continue;
			}

			if (line.isDirective(QCGDirective.TASK)) {
				task = structure.getTask(line.argument);
				// The prolog is copied into a named task only the first time its name appears, so
				// repeating a task section does not duplicate it.
				if (prologTasks.add(line.argument)) {
					for (ParsedLine pline : prolog) {
						task.addTextLine(pline);
					}
				}
				continue;

			} else if (line.isDirective(QCGDirective.GLOBAL)) {
				task = structure.getGlobals();
				continue;
			} else {
				if (line.isDirective() && task == null) {
					task = structure.getTask(taskId);
				}
			}

			if (line.isDirective(QCGDirective.VARIABLE)) {
				task.addVariable(line);
			} else if (line.isPriority()) {
				structure.addPriority(line);
			} else {
				task.addDirective(line, false);
			}
		}
		// When no tasks were created, as happens when a description has no directives, a default
		// task named "task" gets the prolog as its text.
		if (structure.getTasks().size() == 0) {
			task = structure.getTask(taskId);
			for (ParsedLine pline : prolog) {
				task.addTextLine(pline);
			}
		}
		return structure;
	}
}
