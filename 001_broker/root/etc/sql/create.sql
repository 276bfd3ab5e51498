-- Tables of the broker's registries, as etc/mapping.xml maps them. Run once in each schema
-- that etc/jdo-conf.xml names (scripts/setup-db.sh does so with search_path set to the schema):
-- jobregistry and jobregistry_active hold jobs, tasks, coallocations, allocations,
-- reservations, files and references; proxyregistry the proxies; eventsregistry the events.
-- Each int identity is drawn from the sequence <table>_seq.

CREATE TABLE IF NOT EXISTS jobinfo (
    dbid integer PRIMARY KEY, jobid varchar NOT NULL, project varchar,
    userdescriptiontype integer, description text, userdescription text, note varchar,
    userdn varchar, myproxyuser varchar, myproxyname varchar, proxyvalidto bigint,
    submissiontime bigint, finishtime bigint, status integer, laststatuschange bigint,
    requeststatus integer, statedescription text, activetaskscounter integer, flags integer,
    createdwds integer, notifications text);

CREATE TABLE IF NOT EXISTS taskinfo (
    dbid integer PRIMARY KEY, taskid varchar NOT NULL, jobid varchar NOT NULL, complexid varchar,
    applicationtype integer, project varchar, flags integer, myproxyuser varchar,
    myproxyname varchar, proxyvalidto bigint, userdn varchar, submissiontime bigint,
    finishtime bigint, status integer, laststatuschange bigint, requeststatus integer,
    statusdescription text, extension text, constraintscount integer, triggerstates bigint,
    workflowexpression bytea, description text, userdescriptiontype integer, note varchar,
    starttime bigint, scheduledstarttime bigint, scheduledfinishtime bigint, createdwds integer,
    notifications text);

CREATE TABLE IF NOT EXISTS taskcoallocation (
    dbid integer PRIMARY KEY, coallocationid varchar NOT NULL, jobid varchar, taskid varchar,
    project varchar, resmancontact varchar, resmancontactdn varchar, storagehostname varchar,
    frontendhostname varchar, allocationid varchar, localreservationid varchar,
    slotstarttime bigint, slotstoptime bigint, walltime bigint, proxyuserdn varchar,
    myproxyuser varchar, myproxyname varchar, workingdirectory varchar, processescount varchar,
    processesgroupid varchar, localjobid varchar, notificationid varchar,
    localinterfacetype integer, localsubmissiontime bigint, localstarttime bigint,
    localfinishtime bigint, submissiontime bigint, finishtime bigint, localstatus integer,
    status integer, laststatuschange bigint, requeststatus bigint, requiredstatus integer,
    statusdescription text, jobexecution text, credexpired integer, flags integer,
    createdwds integer, properties text, notifications text);

CREATE TABLE IF NOT EXISTS allocation (
    dbid integer PRIMARY KEY, allocationid varchar NOT NULL, reservationid varchar,
    status integer, id varchar, localid varchar, serviceaddress varchar, origin integer,
    inuse integer, slots integer, starts bigint, ends bigint, hostname varchar, groupid varchar,
    nodes varchar);

CREATE TABLE IF NOT EXISTS reservation (
    dbid integer PRIMARY KEY, reservationid varchar NOT NULL, description text,
    userdescription text, userdescriptiontype integer, userdn varchar, submissiontime bigint,
    note varchar, status integer, statusdescription text);

CREATE TABLE IF NOT EXISTS coallocationinoutfiledir (
    dbid integer PRIMARY KEY, coallocationid varchar, location varchar, name varchar,
    username varchar, storetype smallint, physicaltype smallint, logicaltype smallint,
    append boolean, required boolean, permissions varchar, status smallint, properties text);

CREATE TABLE IF NOT EXISTS filereference (
    dbid integer PRIMARY KEY, jobid varchar NOT NULL, name varchar NOT NULL, url varchar);

CREATE TABLE IF NOT EXISTS proxyinfo (
    dbid integer PRIMARY KEY, owner varchar NOT NULL, name varchar, identity varchar,
    type integer, validto bigint, missing boolean, proxyarray bytea);

CREATE TABLE IF NOT EXISTS qcgbrokerevent (
    dbid integer PRIMARY KEY, jobid varchar, taskid varchar, coallocationid varchar,
    reservationid varchar, eventtype integer, status integer, timestamp bigint, description text);

CREATE SEQUENCE IF NOT EXISTS jobinfo_seq;
CREATE SEQUENCE IF NOT EXISTS taskinfo_seq;
CREATE SEQUENCE IF NOT EXISTS taskcoallocation_seq;
CREATE SEQUENCE IF NOT EXISTS allocation_seq;
CREATE SEQUENCE IF NOT EXISTS reservation_seq;
CREATE SEQUENCE IF NOT EXISTS coallocationinoutfiledir_seq;
CREATE SEQUENCE IF NOT EXISTS filereference_seq;
CREATE SEQUENCE IF NOT EXISTS proxyinfo_seq;
CREATE SEQUENCE IF NOT EXISTS qcgbrokerevent_seq;
