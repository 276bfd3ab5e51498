package org.solneno.broker.webservice.services.job_factory.util.description.translator.language.qcg_simple.converter.util.parser;

import org.apache.log4j.Logger;
import org.solneno.broker.util.description.qcg_simple.JobSplitter;
import org.solneno.broker.util.description.qcg_simple.JobStructure;
import org.solneno.broker.util.description.qcg_simple.JobTask;
import org.solneno.broker.webservice.common.description.qcg_simple.util.LineParser;

/**
 * Copies every global directive into each task, then substitutes variables, so each task carries
 * the global settings alongside its own.
 */
public class DescriptionSplitter extends JobSplitter {
    private static Logger logger = Logger.getLogger(DescriptionSplitter.class);
    @Override
    public JobStructure split(String description) throws Exception {
        super.split(description);

        // since all global directive will be applied for all tasking part.
        addGlobals();

        // substitute variables in tasking part.
        substituteVariables();

        return this.structure;
    }

    private void addGlobals() throws Exception{
        // With no tasks, global directives are copied nowhere and only the global part gets
        // substituted.
        for (JobTask tp : this.structure.getTasks()) {
            for (LineParser.ParsedLine globalDirective : this.structure.getGlobals().getDirectives()) {
                tp.addDirective(globalDirective, true);
            }
        }
    }

    /**
     * The global part is resolved first; tasks then substitute using only the global variables
     * table, not one another's.
     */
    private void substituteVariables() {
        // substitute variables in global part.
        this.structure.getGlobals().substituteVariables();

        // substitute variables, find inside global part only, in tasking part.
        for (JobTask task : this.structure.getTasks()) {
            task.substituteVariables(this.structure.getGlobals().getVariables());
        }
    }
}
