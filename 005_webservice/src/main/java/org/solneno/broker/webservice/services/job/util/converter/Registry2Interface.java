/*
 * Turns a job registry record and its task identifiers into the JobInformationType returned to web
 * service clients. Times and proxy validity go through helpers inherited from the common
 * Registry2Interface. Status and description type codes are mapped through broker enums by
 * constant name. Task ids become task-service endpoint references bound to the job id.
 */
package org.solneno.broker.webservice.services.job.util.converter;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.solneno.broker.jobreg.JobInfo;
import org.solneno.broker.shared.constants.JobDescriptionType;
import org.solneno.broker.shared.constants.JobStatus;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.services.util.addressing.ServiceEPR;
import org.solneno.broker.webservice.services.util.converter.Common2String;
import org.solneno.broker.webservice.stubs.common.DescriptionInformationType;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.job.JobInformationType;
import org.solneno.broker.webservice.stubs.job.JobInformationTypeTasks;
import org.solneno.broker.webservice.stubs.job.JobStatusType;

public class Registry2Interface extends org.solneno.broker.webservice.services.util.converter.Registry2Interface {

  private static Logger logger = Logger.getLogger( Registry2Interface.class );

  public static JobInformationType convert( JobInfo jobInfo, String[] tasks )
  {
    logger.debug( "Converting: " + jobInfo );
    logger.debug( "Converting: " + Common2String.convertArray( tasks ) );

    JobInformationType information = new JobInformationType();

    information.setNote( jobInfo.getNote() );
    information.setUserDN( jobInfo.getUserDn() );
    information.setSubmissionTime( getCalendarTime( jobInfo.getSubmissionTime() ) );
    information.setFinishTime( getCalendarTime( jobInfo.getFinishTime() ) );
    information.setProxyLifetime( convertValid2Duration( jobInfo.getProxyValidTo() ) );
    information.setProject( jobInfo.getProject() );
    information.setStatusDescription( jobInfo.getStateDescription() );

    // The numeric status code is first resolved to a JobStatus, and its name is then parsed as a
    // JobStatusType, so the two enums must use matching names.
    information.setStatus( JobStatusType.fromString(
            JobStatus.fromStatusCode( jobInfo.getStatus() ).name() ) );

    JobInformationTypeTasks tasksType = new JobInformationTypeTasks();
    try
    {
      HashMap<EPRConstant.Parameter, String> parameters = new HashMap<EPRConstant.Parameter, String>();
      // The job id goes into a parameter map shared by all task references, while the task ids are
      // passed separately as the varying TaskID parameter.
      parameters.put( EPRConstant.Parameter.JobID, jobInfo.getJobId() );
      tasksType.setEndpointReference( ServiceEPR.create( EPRConstant.Service.TASK, parameters,
                    EPRConstant.Parameter.TaskID, tasks ) );
    }
    catch ( Exception e )
    {
      // A failure while building endpoint references is only logged; the tasks element is still
      // attached below without references, and the conversion carries on.
      logger.error( e, e );
    }

    information.setTasks( tasksType );

    DescriptionInformationType descriptionType = new DescriptionInformationType();

    // As in resubmit, the stored type code is resolved to a JobDescriptionType whose name must
    // also be a DescriptionTypeType value.
    descriptionType.setUserDescriptionType(
            DescriptionTypeType.fromValue( JobDescriptionType.fromTypeCode( 
            jobInfo.getUserDescriptionType() ).name() ) );
    // The client receives both the description the user submitted and the broker's own
    // description, each wrapped as a DescriptionType.
    descriptionType.setUserDescription( new DescriptionType( jobInfo.getUserDescription() ) );
    descriptionType.setQcgDescription( new DescriptionType( jobInfo.getDescription() ) );

    information.setDescription( descriptionType );

    // Purged is true only when the count of created working directories is zero; a count of one or
    // more reports false.
    information.setPurged( jobInfo.getCreatedWds() == 0 );

    return information;
  }

}
