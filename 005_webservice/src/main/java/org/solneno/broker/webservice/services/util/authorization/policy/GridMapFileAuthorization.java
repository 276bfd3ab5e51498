/*
 * Decision point that permits a request only when the caller's user name has an entry in a
 * grid-map file. init must run before getDecision: it takes the file name from the "file"
 * property, or /etc/grid-security/grid-mapfile when that is absent, passes it through
 * FilePath.get, and loads it into the GridMap field that getDecision reads.
 */
package org.solneno.broker.webservice.services.util.authorization.policy;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.globus.gsi.gridmap.GridMap;
import org.solneno.broker.schemas.webservice.authorization.types.DecisionType;
import org.solneno.broker.webservice.services.util.authorization.SecurityContext;
import org.solneno.broker.webservice.services.util.authorization.engine.DecisionPoint;
import org.solneno.broker.webservice.services.util.file.FilePath;

public class GridMapFileAuthorization implements DecisionPoint {

	private final static Logger logger = Logger.getLogger(GridMapFileAuthorization.class.getName());

	private final static String GRIDMAPFILE_PARAM = "file";
	private final static String GRIDMAPFILE_DEFAULT = "/etc/grid-security/grid-mapfile";

	private GridMap gridMap;

	@Override
	public void init(Properties properties) throws Exception {

		String gridMapFile = properties.getProperty(GRIDMAPFILE_PARAM,GRIDMAPFILE_DEFAULT);

		gridMapFile = FilePath.get(gridMapFile);

		gridMap = new GridMap();
		gridMap.load(gridMapFile);

	}

	@Override
	public DecisionType getDecision(SecurityContext secContext) throws Exception {

		// A null or empty user is denied without consulting the map.
		if (secContext.getUser()==null || secContext.getUser().length()==0)
			return DecisionType.DENY;

		// Any non-null local ID returned for the user name counts as a mapping and permits the
		// request.
		if (gridMap.getUserID(secContext.getUser())!=null)
			return DecisionType.PERMIT;

		return DecisionType.DENY;
	}

}
