package org.solneno.broker.webservice.api.example;

import java.net.URL;

import org.apache.axis.types.NonNegativeInteger;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.solneno.broker.webservice.api.constants.EPRConstant;
import org.solneno.broker.webservice.api.service.job.Job;
import org.solneno.broker.webservice.api.service.job_factory.JobFactory;
import org.solneno.broker.webservice.api.service.registry.Registry;
import org.solneno.broker.webservice.api.service.task.Task;
import org.solneno.broker.webservice.api.utils.CredentialManager;
import org.solneno.broker.webservice.api.utils.QCG;
import org.solneno.broker.webservice.api.utils.adressing.EPRHelper;
import org.solneno.broker.webservice.stubs.common.DescriptionType;
import org.solneno.broker.webservice.stubs.common.DescriptionTypeType;
import org.solneno.broker.webservice.stubs.common.ExceptionType;
import org.solneno.broker.webservice.stubs.common.JobsFilterType;
import org.solneno.broker.webservice.stubs.job.JobInformationType;
import org.solneno.broker.webservice.stubs.job.JobStatusType;
import org.solneno.broker.webservice.stubs.registry.InformationScopeType;
import org.solneno.broker.webservice.stubs.registry.JobElementType;

/**
 * Example client of the API: submits a qcg_simple job to the web services below the base URL of
 * the first argument (default http://localhost:8080/services/) with the user's proxy
 * (CoGProperties' proxy file, /tmp/x509up_u0 here), prints its statuses until it ends, then the
 * stdout file of its working directory (the job is persistent: the directory stays until clean;
 * stdout is also staged out to /tmp/example.out over GridFTP), lists the user's jobs in the
 * registry, and asks for a job that does not exist.
 */
public class SubmitJob {
	static final String DESCRIPTION = "#!/bin/bash\n#QCG name=example\n#QCG output=example.out\n#QCG persistent\n"
			+ "#QCG client-url=gsiftp://localhost\n#QCG working-dir=//tmp/\n#QCG script-file=example.sh\necho Hello from the example job\n";

	public static void main(String[] args) throws Exception {
		String services = args.length > 0 ? args[0] : "http://localhost:8080/services/";
		QCG.init();
		QCG.setDefaultCredential(CredentialManager.getCredential());

		EndpointReferenceType epr = new JobFactory(new URL(services + "JobFactory"))
				.submitJob(new DescriptionType(DESCRIPTION), DescriptionTypeType.QCG_SIMPLE);
		System.out.println("job " + EPRHelper.getParameter(epr, EPRConstant.Parameter.JobID));

		Job job = new Job(epr);
		JobStatusType last = null;
		JobInformationType information;
		do {
			Thread.sleep(1000);
			information = job.getInformation();
			if (information.getStatus() != last)
				System.out.println("status " + (last = information.getStatus()));
		} while (last != JobStatusType.FINISHED && last != JobStatusType.FAILED && last != JobStatusType.CANCELED
				&& last != JobStatusType.BROKEN);

		Task task = new Task(information.getTasks().getEndpointReference()[0]);
		System.out.print("output: " + new String(task.peekOutput(null, "stdout", new NonNegativeInteger("1000"))));
		job.clean();

		for (JobElementType element : new Registry(new URL(services + "Registry")).getJobs(new JobsFilterType(), InformationScopeType.BASIC))
			System.out.println("registry: " + element.getJob().getParameters().get(0).getValue() + " " + element.getInformation().getStatus());

		Job unknown = new Job(new URL(services + "Job"));
		unknown.setIdentifier("NoSuchJob");
		try {
			unknown.getInformation();
		} catch (ExceptionType e) {
			System.out.println("unknown job: fault " + e.getErrorCode() + " " + e.getErrorMessage());
		}
	}
}
