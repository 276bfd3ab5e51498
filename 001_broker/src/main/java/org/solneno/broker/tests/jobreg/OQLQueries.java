/*
 * Fetches TaskCoallocation records for a fixed set of job ids in two ways. One way passes a
 * TaskCoallocationFilter to the JobRegistry singleton. The other runs a hand-built OQL IN LIST
 * query on two JobRepositoryDB instances, one for the main database and one for the active
 * database. initRepositories creates both repositories and runs before the direct query; the
 * filter path does not use them. Each path prints the generated query, the number of results and
 * each coallocation id.
 */
package org.solneno.broker.tests.jobreg;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.exolab.castor.mapping.AccessMode;
import org.solneno.broker.jobreg.JobRegistry;
import org.solneno.broker.jobreg.JobRepositoryDB;
import org.solneno.broker.jobreg.TaskCoallocation;
import org.solneno.broker.jobreg.filter.TaskCoallocationFilter;
import org.solneno.broker.jobreg.util.RegComparator;
import org.solneno.broker.shared.properties.QCGConfiguration;

/**
 * Demonstration of sending OQL queries to obtain TaskCoallocations description,
 * based on jobId.
 */
public class OQLQueries {

  /**
   * Executes test examples.
   *
   */
  public static void main(String[] args) {

    new OQLQueries().testFilterJobIds();

  }

  private JobRepositoryDB jobRepositoryDB = null;

  private JobRepositoryDB jobRepositoryDBActive = null;

  public void initRepositories()
  {

    // Re-creates both repositories if either is missing. The active database name comes from
    // jobRepository.database_name_active, or else from the main name plus the suffix _active, so a
    // main name of jobs gives jobs_active.
    if( jobRepositoryDB == null || jobRepositoryDBActive == null )
    {
      Properties props = QCGConfiguration.getProperties();
      try{
        jobRepositoryDB = JobRepositoryDB.getJobRepositoryDB( props );

        String db_active_name = props.getProperty( "jobRepository.database_name_active" );

        System.out.println( "db_active_name = " + db_active_name );

        if( db_active_name == null )
        {
          db_active_name = props.getProperty( "jobRepository.database_name" ) + "_active";
        }

        System.out.println( "db_active_name = " + db_active_name );

        // The second repository is built from the same Properties object with database_name
        // overwritten, so this line has to follow the creation of the main repository.
        props.setProperty( "jobRepository.database_name", db_active_name );

        jobRepositoryDBActive  = JobRepositoryDB.getJobRepositoryDB( props );

      }catch( Exception e) {
        System.err.println("can not create JobRepositoryDB: " + e );
        e.printStackTrace();
      }
    }

  }

  /**
   * Execute query filtering provided jobIds.
   */
  public void testFilterJobIds()
  {
    try{

      TaskCoallocationFilter filter =
        new TaskCoallocationFilter( TaskCoallocationFilter.Field.OBJECT );

      filter.addJobId( "J1349880762841_example1_8742" );

      filter.addJobId( "J1349880900474_example1_4733" );

      filter.addJobId( "J1349880961845_example1_1676" );

      filter.addJobId( "J1349881008007_example1_3527" );

      filter.addJobId( "J1349881310322_example1_8485" );

      filter.addJobId( "J1349881390814_example1_2429" );

      filter.addJobId( "J1349882604135_16036_5998" );

      filter.addJobId( "J1349883017764_11246_4877" );

      filter.addJobId( "J1349886187498_Interactive_8258" );

      filter.addJobId( "J1349945026137_example1_6972" );

      filter.addJobId( "J1349950211062_example1_3798" );

      System.out.println( "final query:\n" + filter.getQuery() );

      // The filter built with Field.OBJECT is handed to the JobRegistry singleton, which returns
      // the matching coallocations as a collection.
      Collection< TaskCoallocation > result = JobRegistry.getInstance().getObjects( filter );

      System.out.println( "obtained #" + result.size() + " coallocations" );

      for( TaskCoallocation c : result )
      {

        System.out.println( "[" + c.getCoallocationId() + "]" );

      }

    }catch( Exception ex ){

      System.err.println( ex );
      ex.printStackTrace( System.err );

    }

  }

  /**
   * Execute query filtering provided jobIds.
   */
  public void testMultiJobId()
  {
    try{

        initRepositories();

        // Stops silently if initRepositories could not create both repositories, since both are
        // queried below.
        if( jobRepositoryDB == null || jobRepositoryDBActive == null )
        {
          return;
        }

        String jobIds[] = { "J1349880762841_example1_8742"
                           ,"J1349880900474_example1_4733"
                           ,"J1349880961845_example1_1676"
                           ,"J1349881008007_example1_3527"
                           ,"J1349881310322_example1_8485"
                           ,"J1349881390814_example1_2429"
                           ,"J1349882604135_16036_5998"
                           ,"J1349883017764_11246_4877"
                           ,"J1349886187498_Interactive_8258"
                           ,"J1349945026137_example1_6972"
                           ,"J1349950211062_example1_3798" };

        String query =

            "SELECT coallocation FROM org.solneno.broker.jobreg.TaskCoallocation as coallocation "

             + "WHERE coallocation.jobId IN LIST(";

        // Joins the ids with commas, each wrapped in double quotes; for the ids a and b the loop
        // and the closing parenthesis yield IN LIST("a","b").
        boolean first = true;

        for( String jobId : jobIds )
        {
          if( !first )
          {
            query = query + ",";
          }

          query = query + '\"'+jobId+'\"';

          first = false;
        }

        query = query + ")";



      List<TaskCoallocation > result =
          new LinkedList< TaskCoallocation >();

      System.out.println( "query:\n" + query + "\n" );

      // Both databases append their read-only results to the same list, so records from the active
      // database come first until the sort below reorders the combined list with RegComparator.
      jobRepositoryDBActive.executeFilter( query, AccessMode.ReadOnly, result );

      jobRepositoryDB.executeFilter( query, AccessMode.ReadOnly, result );

      Collections.sort( result, new RegComparator() );

      System.out.println( "obtained #" + result.size() + " coallocations" );

      for( TaskCoallocation c : result )
      {

        System.out.println( "[" + c.getCoallocationId() + "]" );

      }

    }catch( Exception ex ){

      System.err.println( ex );
      ex.printStackTrace( System.err );

    }

  }

}
