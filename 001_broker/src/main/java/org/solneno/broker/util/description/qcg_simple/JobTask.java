package org.solneno.broker.util.description.qcg_simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.solneno.broker.webservice.common.description.qcg_simple.QCGDirective;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser.ParsedLine;
import org.solneno.broker.webservice.common.description.qcg_simple.util.Splitter;

/**
 * Collects the directives, description variables and free text lines of one task, and validates
 * them. Each directive passes through canBeAdded, which checks single-instance and Conflicts rules
 * against the directives already held, so the result depends on the order lines are added.
 * Variables are stored both as a name-to-value map and as VARIABLE directives. substituteVariables
 * later rewrites ${name} in directive arguments, and checkMissing tests the requirements between
 * directives once the task is complete.
 */
public class JobTask {
	private static Logger logger = Logger.getLogger(JobTask.class);

	private String name;
	private List<ParsedLine> directives;
	private Map<String, String> variables;
	private List<ParsedLine> text;

	public JobTask() {
		directives = new ArrayList<ParsedLine>();
		variables = new HashMap<String, String>();
		text = new ArrayList<ParsedLine>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public List<ParsedLine> getDirectives() {
		return directives;
	}

	public void setDirectives(List<ParsedLine> directives) {
		this.directives = directives;
	}

	public Map<String, String> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, String> variables) {
		this.variables = variables;
	}

	// a global directive already present in the task is skipped,
	// a repeated single-instance directive in a task throws an exception
	private boolean canBeAdded(ParsedLine line, boolean global) throws Exception {
		// Example: when a single-instance directive is already held, a second copy throws if
		// global is false and is dropped if global is true.
		if (line.directive.isSingleInstance()) {
			for (ParsedLine pLine : directives) {
				if (line.directive.equals(pLine.directive)) {
					if (global) {
						// global parameters don't override local ones
						return false;
					} else {
						throw new Exception("Task: " +  name + " : More then one occurence of directive: " + line.directive.name());						
					}
				}
			}
		}
		//check for conflict
		for (ParsedLine old : directives) {
			// Each held directive is passed first, so with APPLICATION held, adding EXECUTABLE
			// hits conflict(APPLICATION, EXECUTABLE) and throws; this check also applies to global
			// lines that reach it.
			if (Conflicts.conflict(old.directive, line.directive)) {
				throw new Exception("Task: " + name + ": Conflict between directives: " + line.directive.name() + " and " + old.directive.name());
			}
		}
		return true;
	}

	public void addDirective(ParsedLine line, boolean global) throws Exception {
		logger.debug("adding directive: " + line);
		if (canBeAdded(line, global)) {
			directives.add(line);
			logger.debug(name + " new directive added: " + line);
		}

	}

	public void addVariable(ParsedLine line) throws Exception {
		// The argument must split on "->" into exactly two parts, such as "n->5", which maps n to
		// 5.
		String tokens[] = Splitter.split(line.argument, "->");
		if (tokens.length != 2) {
			throw new Exception("Wrong declaration of description variable");
		}
		variables.put(tokens[0], tokens[1]);
		//variable should be also saved as regular directive
		addDirective(line, false);
	}

	public void substituteVariables() {
		substituteVariables(new HashMap<String, String>());
	}
	
	public void substituteVariables(Map<String, String> globals) {
		// Task variables are applied before globals, so a placeholder that both define takes the
		// task value: with local x->1 and global x->2, "${x}" becomes "1".
		replaceVariables(variables);
		replaceVariables(globals);
	}

	protected void replaceVariables(Map<String, String>map) {
		Iterator<Map.Entry<String, String>> iterator;
		Set<Map.Entry<String, String>> entries = map.entrySet();
		iterator = entries.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			for (ParsedLine pLine: directives) {
				if (pLine.argument != null) {
					// String.replace swaps every literal occurrence; only directive arguments
					// change, never the text lines.
					pLine.argument = pLine.argument.replace("${" + entry.getKey() + "}", entry.getValue());
				}
			}
		}
	}

	protected boolean hasDirective(QCGDirective directive) {
		for (ParsedLine line: directives) {
			if (line.isDirective() && line.directive.equals(directive)) {
				return true;
			}
		}
		return false;
	}
	
	public void checkMissing() throws Exception{
		if (!hasDirective(QCGDirective.APPLICATION) && !hasDirective(QCGDirective.EXECUTABLE)) {
			throw new Exception("Task: " + name + " - Missing mandatory directive: " + QCGDirective.APPLICATION.getName() + " or " + QCGDirective.EXECUTABLE.getName());
		}
		// Any of these time-window or reservation-use directives makes WALLTIME mandatory.
		if (hasDirective(QCGDirective.NOT_AFTER) || hasDirective(QCGDirective.NOT_BEFORE) || hasDirective(QCGDirective.DEADLINE) || hasDirective(QCGDirective.USE_RESERVATION)) {
			if (!hasDirective(QCGDirective.WALLTIME)) {
				throw new Exception("Task: " + name + " - Missing directive: " + QCGDirective.WALLTIME.getName());
			}
		}
		if (hasDirective(QCGDirective.GPUS) && !hasDirective(QCGDirective.NODES)) {
			throw new Exception("Task: " + name + " - #QCG gpus requires directive: " + QCGDirective.NODES.getName());
		}
		if (hasDirective(QCGDirective.EXTENDS) && !hasDirective(QCGDirective.DEPENDS)) {
			throw new Exception("Task: " + name + " - #QCG extends requires directive: " + QCGDirective.DEPENDS.getName());
		}
	}
	
	
	public void addExecutableIfNeeded(String location) throws Exception {
		//if no executable given as directive but script exists -> add as executable
		if (!hasDirective(QCGDirective.APPLICATION) && !hasDirective(QCGDirective.EXECUTABLE)) {
			// Built with the no-argument ParsedLine constructor and added through addDirective, so
			// the conflict rules still apply.
			ParsedLine line = new ParsedLine();
			line.directive = QCGDirective.EXECUTABLE;
			line.argument = location;
			addDirective(line, false);
		}
	}

	public void addTextLine(ParsedLine line) {
		text.add(line);
	}

	public String getText() {
		StringBuilder builder = new StringBuilder();
		for (ParsedLine line: text) {
			// Each line ends with a newline, so the lines "a" and "b" give "a\nb\n", and a task
			// with no text gives an empty string.
			builder.append(line.argument).append("\n");
		}
		return builder.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Text lines are not included in this output.
		builder.append("NAME: ").append(name).append("\n");
		builder.append("DIRECTIVES: ").append(directives).append("\n");
		builder.append("VARIABLES: ").append(variables).append("\n");
		return builder.toString();
	}
}
