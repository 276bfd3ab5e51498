/*
 * Named timing points for performance logging; each constant pairs a one-letter stamp with a
 * readable name, both written into every statistics line.
 */
package org.solneno.broker.shared.statistics;

public enum PerfSpot 
{
        START_REQUEST("a","start_request"),
        START_SCHED("b","start_scheduling"),
        END_SCHED("c","end_scheduling"),
        START_GRIDFTP("d","start_gridftp"),
        END_GRIDFTP("e","end_gridftp"),
        START_COMP_SEND("f","start_comp_send"),
        END_COMP_SEND("g","end_comp_send"),
        END_REQUEST("h","end_request"),
        START_PROCESS_SCHED_PLAN("i","start_process_scheduling_plan"),
        END_PROCESS_SCHED_PLAN("j","end_process_scheduling_plan")
        ;
        
        private String name;
        private String stamp;
        
        /**
         * Arguments come stamp first, then name, the reverse of the field order, so START_SCHED
         * gets stamp b and name start_scheduling.
         */
        private PerfSpot(String stamp,String name){
                this.name = name;
                this.stamp = stamp;
        }
        
        public String getStamp(){
                return stamp;
        }
        
        public String getName() {
                return name;
        }
}
