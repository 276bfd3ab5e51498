/*
 * Holds the state of one coallocation of a task within a job as plain mutable fields: identifiers,
 * resource-manager contacts, proxy credential names, slot and local timing, process count and
 * status codes. The job, task and coallocation ids live in a nested identifier object, and the
 * top-level id getters and setters delegate to it. Integer status and flag fields are stored as
 * raw codes and are also exposed as enum views through the shared constants classes. Free-form
 * properties are kept both as a '|'-separated string and as a map. Two flags track which form is
 * current, so parsing and serializing happen lazily when a property is read or written.
 */
package org.solneno.broker.jobreg;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.solneno.broker.shared.constants.CoallocationLocalStatus;
import org.solneno.broker.shared.constants.CoallocationProperty;
import org.solneno.broker.shared.constants.CoallocationRequestStatus;
import org.solneno.broker.shared.constants.CoallocationStatus;
import org.solneno.broker.shared.constants.LocalInterfaceType;
import org.solneno.broker.shared.constants.TaskCoallocationFlags;
import org.solneno.broker.types.ProxyRegistryAccess;

/**
 * No method is synchronized, so the lazy property cache and its two flags must not be used from
 * several threads at once without outside locking.
 */
public class TaskCoallocation extends Notifications implements Comparable<TaskCoallocation>
{
  private static Logger logger = Logger.getLogger(TaskCoallocation.class);

  /**
   * Created eagerly so the delegating id getters and setters below never meet a null identifier.
   */
  private CoallocationIdentifier identifier = new CoallocationIdentifier();
  
  private String project;
  private String resManContact;
  private String resManContactDN;
  private String storageHostName;
  private String frontendHostName;
  
  private String allocationId;
  private String localReservationId;
  private long slotStartTime;
  private long slotStopTime;
  private long wallTime;
  private String proxyUserDn;
  private String myProxyUser;
  private String myProxyName;
  private String workingDirectory;
  /**
   * Encoded process count: a bare number such as "8", a number with a node count after ';' such as
   * "8;2", or a slot count followed by ':'-separated entries such as "4:2:3"; every parsing getter
   * below reads this one string.
   */
  private String processesCount;
  private String processesGroupId;
  private String localJobId;
  private String notificationId;
  private int localInterfaceType;
  private long localSubmissionTime;
  private long localStartTime;
  private long localFinishTime;
  private long submissionTime;
  private long finishTime;
  /**
   * Raw status codes; the enum-typed accessors convert with fromStatusCode and statusCode, so both
   * views read the same stored value.
   */
  private int localStatus;
  private int status;
  private long lastStatusChange;
  private long requestStatus;
  private int requiredStatus;
  private String statusDescription;
  private String jobExecution;
  private int credExpired;
  /**
   * Bit set whose persistent, auto-persistent and master markers are read and changed through
   * TaskCoallocationFlags helpers; setFlags replaces it whole.
   */
  private int flags;
  private int createdWds;
  
  /**
   * Serialized properties in the form key=value|key=value, with any '|' inside a key or value
   * written as "+||+".
   */
  private String properties;
  /**
   * False after setProperties until the string has been parsed into propMap; each map read or
   * write parses first while this is false.
   */
  private boolean propertiesParsed = false;
  /**
   * False after the map is changed, so getProperties rebuilds the string before returning it;
   * starts true because a null string and an empty map agree.
   */
  private boolean propertiesSerialized = true;
  private Map<String, String> propMap = new HashMap<String, String>();
    
  private int dbId;
  
  /**
   * Non-static inner holder for the three ids; getIdentifier hands out this live object, so
   * changing it changes this coallocation's ids.
   */
  public class CoallocationIdentifier
  {
    private String jobId;
    private String taskId;
    private String coallocationId;

    public String getJobId()
    {
      return jobId;
    }

    public String getTaskId()
    {
      return taskId;
    }

    public String getCoallocationId()
    {
      return coallocationId;
    }
    
    public void setJobId(String jobId)
    {
      this.jobId = jobId;
    }

    public void setTaskId(String taskId)
    {
      this.taskId = taskId;
    }

    public void setCoallocationId(String coallocationId)
    {
      this.coallocationId = coallocationId;
    }

    @Override
    public String toString()
    {
      // Renders as [job:task:coallocation], with "null" for any unset part, e.g. ids j1, t2, c3
      // give [j1:t2:c3].
      return "[" + jobId + ":" + taskId + ":" + coallocationId + "]"; 
    }
  } 
  
  public String getCoallocationId()
  {
    return identifier.getCoallocationId();
  }
  
  public void setCoallocationId(String coallocationId)
  {
    identifier.setCoallocationId(coallocationId);
  }
  
  public String getJobId()
  {
    return identifier.getJobId();
  }
  
  public void setJobId(String jobId)
  {
    identifier.setJobId(jobId);
  }
  
  public String getTaskId()
  {
    return identifier.getTaskId();
  }
  
  public void setTaskId(String taskId)
  {
    identifier.setTaskId(taskId);
  }
  
  public CoallocationIdentifier getIdentifier()
  {
    return identifier;
  }

  public String getProject()
  {
    return project;
  }

  public void setProject(String project)
  {
    this.project = project;
  }

  public String getResManContact()
  {
    return resManContact;
  }
  
  public void setResManContact(String resManContact)
  {
    this.resManContact = resManContact;
  }
  
  public void setResManContactDN(String resManContactDN)
  {
    this.resManContactDN = resManContactDN;
  }
  
  public String getResManContactDN()
  {
    return resManContactDN;
  }

  public String getStorageHostName()
  {
    return storageHostName;
  }

  public void setStorageHostName(String hostName)
  {
    this.storageHostName = hostName;
  }
  
  public String getFrontendHostName()
  {
    return frontendHostName;
  }

  public void setFrontendHostName(String frontendHostName)
  {
    this.frontendHostName = frontendHostName;
  }

  /**
   * Builds a new access object on each call, only when at least one of the two names is set, and
   * returns null otherwise; edits to the returned object do not reach this coallocation.
   */
  public ProxyRegistryAccess getMyProxyAccess()
  {
    ProxyRegistryAccess mpAccess = null;
    if( (myProxyUser != null) || (myProxyName != null) )
    {
      mpAccess = new ProxyRegistryAccess();
      mpAccess.setUser(myProxyUser);
      mpAccess.setName(myProxyName);
    }
    return mpAccess;
  }
  
  /**
   * A null argument clears both names, so a later getMyProxyAccess returns null.
   */
  public void setMyProxyAccess(ProxyRegistryAccess proxyAccess)
  {
    if( proxyAccess != null )
    {
      myProxyUser = proxyAccess.getUser();
      myProxyName = proxyAccess.getName();
    }
    else
    {
      myProxyUser = null;
      myProxyName = null;
    }
  }
  
  public String getMyProxyUser()
  {
    return myProxyUser;
  }

  public void setMyProxyUser(String myProxyUser)
  {
    this.myProxyUser = myProxyUser;
  }

  public String getMyProxyName()
  {
    return myProxyName;
  }

  public void setMyProxyName(String myProxyName)
  {
    this.myProxyName = myProxyName;
  }

  public String getProxyUserDn()
  {
    return proxyUserDn;
  }
  
  public void setProxyUserDn(String proxyUserDn)
  {
    this.proxyUserDn = proxyUserDn;
  }
  
  public String getWorkingDirectory()
  {
    return workingDirectory;
  }
  
  public void setWorkingDirectory(String workingDirectory)
  {
    this.workingDirectory = workingDirectory;
  }
  
  public String getProcessesCount()
  {
    return processesCount;
  }
  
  public void setProcessesCount(String processCount)
  {
    this.processesCount = processCount;
  }
  
  public void setProcessesCount(int count)
  {
    this.processesCount = Integer.toString(count);
  }
  
  /**
   * Writes the slot count, then each map entry after a ':', e.g. slots 4 with map {2,3} gives
   * "4:2:3"; an empty map leaves just "4".
   */
  public void setProcessesCount(int slots, int[] map)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(Integer.toString(slots));
    for(int el : map) {
      builder.append(":");
      builder.append(Integer.toString(el));
    }
    this.processesCount = builder.toString();
  }

  /**
   * Throws NullPointerException when no process count has been set, as do the other parsing
   * getters that read the string directly.
   */
  public boolean isProcessesCountContainsMap() {
    logger.debug("PROCESSES_COUNT="+this.processesCount);
    return processesCount.contains(":");
  }
  
  public boolean isProcessesCountContainsNodes() {
    return processesCount.contains(";");
  }
  
  /**
   * Parses the leading number, cut at the first ':' or, if there is none, at the first ';':
   * "4:2:3" gives 4, "8;2" gives 8, "6" gives 6; non-numeric text throws NumberFormatException.
   */
  public int getProcessesCountNumber()
  {
    int idx = processesCount.indexOf(':');
    if(idx == -1) {
      idx = processesCount.indexOf(';');
    }
    
    if(idx == -1) {
      return Integer.parseInt(processesCount);
    }
    else {
      return Integer.parseInt( processesCount.substring(0, idx) );
    }
  }
  
  /**
   * Parses everything after the first ';' as the node count, e.g. "8;2" gives 2; with no ';' it
   * returns 0.
   */
  public int getNodes()
  {
    int idx = processesCount.indexOf(';');
    if(idx == -1) {
      return 0;
    }
    return Integer.parseInt( processesCount.substring(idx+1) );
  }
  
  /**
   * Returns the text after the first ':', e.g. "4:2:3" gives "2:3", or an empty string when there
   * is no map.
   */
  public String getProcessesCountMap() {
    int idx = processesCount.indexOf(':');
    if(idx == -1) {
      return "";
    } else {
      return processesCount.substring(idx+1);
    }
  }
  
  /**
   * Counts the ':' separators, which equals the number of map entries: "4:2:3" has two and yields
   * 2, and a value with no ':' yields 0.
   */
  public int getProcessesCountMapLength() {
    int idx = processesCount.indexOf(':');
    if(idx == -1) {
      return 0;
    } else {
      int count = 1;
      while((idx = processesCount.indexOf(':', idx+1)) != -1) {
        count++;      
      }
      return count;
    }
  }
  
  /**
   * Sums the map entries, each cut at its own ';' before parsing, so "4:2;1:3" gives 2 + 3 = 5;
   * without a map it falls back to the leading number. Any exception, including an unset count or
   * a bad number, is logged and turned into -1, so callers must check for a negative result.
   */
  public int getProcessCountTotalNumber() {
    try
    {
      if (isProcessesCountContainsMap()) {
        String[] elems = getProcessesCountMap().split(":");
        int total = 0;
        for (String elem : elems) {
          if(elem.contains(";")) { // drop the ';' suffix before parsing the count
            int index = elem.indexOf(";");
            elem = elem.substring(0, index);
          }
          total += Integer.parseInt(elem);
        }
        return total;
      }
      else
      {
        return getProcessesCountNumber();
      }
    }
    catch( Exception e )
    {
      logger.error(e.getMessage());
      
      return -1;
    }    
  }
  
  /**
   * Multiplies the leading slot count by the number of map entries, so "4:2:3" gives 4 * 2 = 8;
   * split drops trailing empty pieces, so "4:" gives 0. Unlike the total-process getter, parse
   * errors propagate to the caller.
   */
  public int getSlotsCountTotalNumber() {
    if (isProcessesCountContainsMap()) {
      String[] elems = this.processesCount.split(":");
      int slots = Integer.parseInt(elems[0]);
      return slots * (elems.length-1);
    }
    else {
      return getProcessesCountNumber();
    }
  }
  
  public String getProcessesGroupId()
  {
    return processesGroupId;
  }
  
  public void setProcessesGroupId(String processGroupId)
  {
    this.processesGroupId = processGroupId;
  }
  
  public String getLocalJobId()
  {
    return localJobId;
  }
  
  public void setLocalJobId(String localJobId)
  {
    this.localJobId = localJobId;
  }
  
  public String getNotificationId()
  {
    return notificationId;
  }
  
  public void setNotificationId(String notificationId)
  {
    this.notificationId = notificationId;
  }
  
  public int getLocalInterfaceType()
  {
    return localInterfaceType;
  }
  
  public void setLocalInterfaceType(int localInterfaceType)
  {
    this.localInterfaceType = localInterfaceType;
  }

  public long getLocalSubmissionTime()
  {
    return localSubmissionTime;
  }
  
  public void setLocalSubmissionTime(long localSubmissionTime)
  {
    this.localSubmissionTime = localSubmissionTime;
  }
  
  public long getLocalStartTime()
  {
    return localStartTime;
  }

  public void setLocalStartTime(long localStartTime)
  {
    this.localStartTime = localStartTime;
  }

  public long getLocalFinishTime()
  {
    return localFinishTime;
  }

  public void setLocalFinishTime(long localFinishTime)
  {
    this.localFinishTime = localFinishTime;
  }  

  public CoallocationLocalStatus getCoallocationLocalStatus()
  {
    return CoallocationLocalStatus.fromStatusCode(localStatus);
  }

  public int getLocalStatus()
  {
    return localStatus;
  }

  public void setLocalStatus(int localStatus)
  {
    this.localStatus = localStatus;
  }
  
  /**
   * Stores the enum's numeric code; passing null throws NullPointerException, as in the other
   * enum-typed setters here.
   */
  public void setCoallocationLocalStatus(CoallocationLocalStatus status)
  {
    this.localStatus = status.statusCode();
  }

  public int getStatus()
  {
    return status;
  }
  
  public CoallocationStatus getCoallocationStatus()
  {
    return CoallocationStatus.fromStatusCode(status);
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setCoallocationStatus(CoallocationStatus status)
  {
    this.status = status.statusCode();
  }

  public long getLastStatusChange()
  {
    return lastStatusChange;
  }

  public void setLastStatusChange(long lastStatusChange)
  {
    this.lastStatusChange = lastStatusChange;
  }

  public String getStatusDescription()
  {
    return statusDescription;
  }

  public void setStatusDescription(String statusDescription)
  {
    this.statusDescription = statusDescription;
  }  
 
  public long getRequestStatus()
  {
    return requestStatus;
  }
  
  /**
   * Request status is kept as a long code, unlike the int local and coallocation codes, and that
   * long is what fromStatusCode receives.
   */
  public CoallocationRequestStatus getCoallocationRequestStatus()
  {
    return CoallocationRequestStatus.fromStatusCode(requestStatus);
  }

  public void setRequestStatus(long requestStatus)
  {
    this.requestStatus = requestStatus;
  }
  
  public void setCoallocationRequestStatus(CoallocationRequestStatus status)
  {
    this.requestStatus = status.statusCode();
  }  

  public CoallocationStatus getRequiredCoallocationStatus()
  {
    return CoallocationStatus.fromStatusCode(this.requiredStatus);
  }

  public int getRequiredStatus()
  {
    return requiredStatus;
  }

  public void setRequiredStatus(int requiredStatus)
  {
    this.requiredStatus = requiredStatus;
  }
  
  public void setRequiredCoallocationStatus(CoallocationStatus requiredStatus)
  {
    this.requiredStatus = requiredStatus.statusCode();
  }

  public String getAllocationId() 
  {
    return allocationId;
  }

  public void setAllocationId(String allocationId) 
  {
    this.allocationId = allocationId;
  }
  
  public String getLocalReservationId() 
  {
    return localReservationId;
  }
  
  public void setLocalReservationId(String localReservationId)
  {
    this.localReservationId = localReservationId;
  }
  
  public long getSlotStartTime() 
  {
    return slotStartTime;
  }

  public void setSlotStartTime(long slotStartTime)
  {
    this.slotStartTime = slotStartTime;
  }

  public long getSlotStopTime() 
  {
    return slotStopTime;
  }

  public void setSlotStopTime(long slotStopTime)
  {
    this.slotStopTime = slotStopTime;
  }

  public long getWallTime()
  {
    return wallTime;
  }

  public void setWallTime(long wallTime)
  {
    this.wallTime = wallTime;
  }
  
  public String getJobExecution() 
  {
    return jobExecution;
  }

  public void setJobExecution(String jobExecution) 
  {
   this.jobExecution = jobExecution;
  }  

  public int getFlags()
  {
    return this.flags;
  }
  
  public void setFlags(int flags)
  {
    this.flags = flags;
  }
  
  /**
   * The answer is computed by TaskCoallocationFlags from the whole flag set; setPersistent changes
   * it through setUserPersistent, separately from the auto-persistent marker below.
   */
  public boolean isPersistent() 
  { 
    return TaskCoallocationFlags.isPersistent(flags);
  }
  
  public void setPersistent(boolean persistent) 
  {
    flags = TaskCoallocationFlags.setUserPersistent(flags, persistent); 
  } 
  
  public boolean isAutoPersistent()
  {
    return TaskCoallocationFlags.isAutoPersistent(flags);    
  }
  
  public void setAutoPersistent(boolean autoPersistent)
  {
    flags = TaskCoallocationFlags.setAutoPersistent(flags, autoPersistent);
  } 
  
  public void setMaster(boolean master)
  {
    flags = TaskCoallocationFlags.setMaster(flags, master);
  }
  
  public boolean isMaster() 
  { 
    return TaskCoallocationFlags.isMaster(flags);
  }
  
  public int getCredExpired() 
  { 
    return credExpired; 
  }
  
  public void setCredExpired(int expired)
  {
    credExpired = expired;
  }  
  
  public long getSubmissionTime()
  {
    return submissionTime;
  }

  public void setSubmissionTime(long submissionTime)
  {
    this.submissionTime = submissionTime;
  }

  public long getFinishTime()
  {
    return finishTime;
  }

  public void setFinishTime(long finishTime)
  {
    this.finishTime = finishTime;
  }  
  
  public int getCreatedWds() {
    return createdWds;
  }
  
  public void setCreatedWds(int createdWds) {
    this.createdWds = createdWds;
  }
  
  public int getDbId()
  {
    return dbId;
  }

  public void setDbId(int dbId)
  {
    this.dbId = dbId;
  }
  
  /**
   * Rebuilds the string from the map first when the map has unsaved changes, so the result
   * includes earlier addProperty and delProperty calls.
   */
  public String getProperties()
  {
    if( ! propertiesSerialized )
      serializeProperties(); 
    return properties;
  }

  /**
   * Replaces the string and marks the map stale; any map edits not yet serialized are lost at the
   * next parse, because parsing clears the map.
   */
  public void setProperties(String properties)
  {
    this.properties = properties;
    this.propertiesParsed = false;
    this.propertiesSerialized = true;
    // lazy init will be done on first read/write
  }
  
  /**
   * Returns null both for an absent key and for a key stored with a null value, so hasProperty is
   * false in both cases.
   */
  public String getProperty(CoallocationProperty key)
  {
    if( ! propertiesParsed )
      parseProperties(); // lazy parse on first read/write
    logger.debug("PROPMAP="+propMap);
    return propMap.get(key.key());
  }
  
  public boolean hasProperty(CoallocationProperty key)
  {
    return getProperty(key) != null;
  }
  
  /**
   * Marks the string stale even when the key was absent, which only costs a rebuild on the next
   * getProperties.
   */
  public String delProperty(CoallocationProperty key)
  {
    if( ! propertiesParsed )
      parseProperties(); // lazy parse on first read/write
    String value = propMap.remove(key.key());
    this.propertiesSerialized = false;
    return value;
  }
  
  /**
   * A null value is kept in the map but skipped when the string is rebuilt, so it does not survive
   * a round trip through setProperties.
   */
  public void addProperty(CoallocationProperty key, String value)
  {
    if( ! propertiesParsed )
      parseProperties(); // lazy parse on first read/write
    propMap.put(key.key(), value);
    this.propertiesSerialized = false;
  }
  
  public String getIdAsString()
  {
    return identifier.toString();
  }
  
  @Override
  public String toString()
  {
    // Multi-line dump for logging; optional lines appear only for non-null fields. The reservation
    // line shows the local reservation id, falling back to the broker allocation id. Times are
    // passed to Date as epoch milliseconds, and the request status prints as its raw number.
    String result = "\t\t\tCoallocation [" + getCoallocationId() + "], db id [" + getDbId() + "]\n" +
    		"\t\t\t\tJob id ............... " + getJobId() + "\n" +
    		"\t\t\t\tTask id............... " + getTaskId() + "\n" +
        "\t\t\t\tExecution description. " + getJobExecution() + "\n" +
    		((getStorageHostName() != null) ? ("\t\t\t\tHost name............. " + getStorageHostName() + "\n") : "") +
    		((getWorkingDirectory() != null) ? ("\t\t\t\tWorking directory..... " + getWorkingDirectory() + "\n") : "") +
    		((getResManContact() != null) ? ("\t\t\t\tResMan contact........ " + getResManContact() + "\n") : "") +
    		"\t\t\t\tLocal iface type...... " + LocalInterfaceType.fromTypeCode(getLocalInterfaceType()) + "\n" +
    		((getLocalReservationId() != null) ? ("\t\t\t\tLocal reservation ID........ " + getLocalReservationId() + "\n") : 
          (getAllocationId() != null) ? ("\t\t\t\tBroker reservation ID........" + getAllocationId() + "\n") : "") +
    		"\t\t\t\tSlot start............ " + new Date(getSlotStartTime()).toString() + "\n" +
    		"\t\t\t\tSlot stop............. " + new Date(getSlotStopTime()).toString() + "\n" +
    		"\t\t\t\t# of processes........ " + getProcessesCount() + "\n" +
    		((getProcessesGroupId() != null) ? ("\t\t\t\tProcess group id...... " + getProcessesGroupId() + "\n") : "") +
    		((getLocalJobId() != null) ? ("\t\t\t\tLocal job id.......... " + getLocalJobId() + "\n") : "") +
    		"\t\t\t\tLocaly submited....... " + new Date(getLocalSubmissionTime()).toString() + "\n" +
    		"\t\t\t\tLocaly started........ " + new Date(getLocalStartTime()).toString() + "\n" +
    		"\t\t\t\tLocaly finished....... " + new Date(getLocalFinishTime()).toString() + "\n" +
    		((getMyProxyName() != null) ? ("\t\t\t\tMyProxy name.......... " + getMyProxyName() + "\n") : "") +
    		((getMyProxyUser() != null) ? ("\t\t\t\tMyProxy user.......... " + getMyProxyUser() + "\n") : "") +
    		((getProxyUserDn() != null) ? ("\t\t\t\tProxy user DN......... " + getProxyUserDn() + "\n") : "") +
    		"\t\t\t\tStatus................ " + getCoallocationStatus() + "\n" +
    		((getStatusDescription() != null) ? ("\t\t\t\tState description..... " + getStatusDescription() + "\n") : "") +
    		"\t\t\t\tLocal status.......... " + getCoallocationLocalStatus() + "\n" +
    		"\t\t\t\tRequest status........ " + getRequestStatus() + "\n";
    return result;
  }

  @Override
  public int compareTo(TaskCoallocation o)
  {
    return 0;
  }
  
  private void parseProperties()
  {
    // Starts from an empty map so keys from an older string do not linger.
    propMap.clear();
    if( this.properties != null )
    { 
        // The lookarounds split only on a lone '|', leaving the "||" inside an encoded "+||+"
        // intact: "k=a+||+b|x=1" gives "k=a+||+b" and "x=1". An empty string yields one empty
        // element, which is logged below as malformed.
        String[] props = this.properties.split("(?<!\\|)\\|(?!\\|)"); // split unique '|' not '||'
        logger.debug("setProperties splitted for #" + props.length + " elements");
        if( props != null )
        {
          for( String prop : props )
          {
            // Splitting at the first '=' lets values contain '=': "url=a=b" gives name url and
            // value "a=b".
            int eqChar = prop.indexOf('=');// split by first '=' so next '=' can be as a part of the value
            if( eqChar == -1 )
              logger.warn("wrong format of property ["+prop+"]");
            else
            {
              String name = decodeProperty(prop.substring(0, eqChar));
              String val = decodeProperty(prop.substring(eqChar+1));
              if( (name == null) || name.isEmpty() )
              {
                logger.warn("No property name - ignoring");
              }
              else
              {
                logger.debug("property ["+name+"] set to ["+val+"]");
                propMap.put(name, val);
              }
            }
          }
      }
    }
    // Set even when the string is null or had bad entries, so a broken string is not reparsed on
    // every access.
    this.propertiesParsed = true;
  }
  
  private void serializeProperties()
  {
    // An empty map serializes to null, not to an empty string.
    if( ! propMap.isEmpty() )
    {
      StringBuilder buffer = new StringBuilder();
      boolean first = true;
      for( Map.Entry<String, String> entry : propMap.entrySet() )
      {
        if( entry.getValue() == null )
          continue;
        if( ! first )
          buffer.append('|');
        buffer.append(encodeProperty(entry.getKey()));
        buffer.append('=');
        buffer.append(encodeProperty(entry.getValue()));
        first = false;
      }
      // If every value was null, nothing was written, so the string becomes null just as for an
      // empty map.
      properties = first ? null : buffer.toString();
    }
    else
      properties = null;
    this.propertiesSerialized = true;
  }

  /**
   * Escapes each '|' as "+||+" so the separator split leaves it alone; e.g. "a|b" becomes
   * "a+||+b". Null passes through unchanged.
   */
  public static String encodeProperty(String property)
  {
    if( (property != null) && (property.indexOf('|') != -1) )
      return property.replace("|", "+||+");
    else
      return property;
  }
  
  /**
   * Reverses encodeProperty; the '|' check skips the replace for text that holds no escape.
   */
  public static String decodeProperty(String property)
  {
    if( (property != null) && (property.indexOf('|') != -1) )
      return property.replace("+||+", "|");
    else
      return property;
  }
  
  /**
   * Returns the internal map itself without parsing first. Before any property access it holds no
   * entries parsed from the string, and changes made through it do not mark the string for
   * rebuilding.
   */
  public Map<String, String> getPropertiesMap()
  {
    return propMap;
  }
}
