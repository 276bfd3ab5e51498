-- Sample rows for the registry tools (B/tests/jobreg/OQLQueries, B/tests/eventsreg/FilterTest1):
-- coallocations of jobs that OQLQueries lists, one in each job database, and events of the
-- coallocation that FilterTest1 names; one row of each kind that their filters leave out.
-- Load after scripts/setup-db.sh: psql -h localhost -U broker -d broker -f sample.sql
-- (password broker). Loading again replaces the same rows.

DELETE FROM jobregistry_active.taskcoallocation
  WHERE jobid IN ('J1349880762841_example1_8742', 'J1349880000000_example1_1000');
DELETE FROM jobregistry.taskcoallocation WHERE jobid = 'J1349945026137_example1_6972';
DELETE FROM eventsregistry.qcgbrokerevent WHERE jobid = 'J1351078667766_example1_8345';

INSERT INTO jobregistry_active.taskcoallocation (dbid, coallocationid, jobid, taskid, status, localstatus, submissiontime) VALUES
  (nextval('jobregistry_active.taskcoallocation_seq'), 'J1349880762841_example1_8742:date:1349880790000:101', 'J1349880762841_example1_8742', 'date', 32, 4, 1349880790000),
  (nextval('jobregistry_active.taskcoallocation_seq'), 'J1349880000000_example1_1000:date:1349880010000:100', 'J1349880000000_example1_1000', 'date', 32, 4, 1349880010000);

INSERT INTO jobregistry.taskcoallocation (dbid, coallocationid, jobid, taskid, status, localstatus, submissiontime, finishtime) VALUES
  (nextval('jobregistry.taskcoallocation_seq'), 'J1349945026137_example1_6972:date:1349945050000:202', 'J1349945026137_example1_6972', 'date', 256, 16, 1349945050000, 1349945110000);

INSERT INTO eventsregistry.qcgbrokerevent (dbid, jobid, taskid, coallocationid, eventtype, status, timestamp, description) VALUES
  (nextval('eventsregistry.qcgbrokerevent_seq'), 'J1351078667766_example1_8345', 'date', 'J1351078667766_example1_8345:date:1351078691628:931', 1, 16, 1351078691700, NULL),
  (nextval('eventsregistry.qcgbrokerevent_seq'), 'J1351078667766_example1_8345', 'date', 'J1351078667766_example1_8345:date:1351078691628:931', 5, 0, 1351078700000, 'staging in'),
  (nextval('eventsregistry.qcgbrokerevent_seq'), 'J1351078667766_example1_8345', 'date', 'J1351078667766_example1_8345:date:1351078691628:931', 2, 16, 1351078752000, '0');
