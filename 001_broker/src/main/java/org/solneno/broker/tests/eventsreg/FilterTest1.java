/*
 * Runs a manual query against the events repository. It opens the repository from the
 * configuration properties on first use and builds an EventFilter limited to one job, task and
 * coallocation and to four event types. It then prints the query the filter produces, runs that
 * query and prints every event returned.
 */
package org.solneno.broker.tests.eventsreg;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.solneno.broker.eventsreg.EventsRepositoryDB;
import org.solneno.broker.eventsreg.QCGBrokerEvent;
import org.solneno.broker.eventsreg.QCGBrokerEventType;
import org.solneno.broker.eventsreg.filter.EventFilter;
import org.solneno.broker.shared.properties.QCGConfiguration;

public class FilterTest1 {

  public static void main(String[] args) {

    new FilterTest1().testFilter1();

  }

  private EventsRepositoryDB eventRepositoryDB = null;


  public void initRepositories()
  {

    // Opens the repository only once. If opening throws, the error is printed and the field stays
    // null, so the later executeFilter call fails inside testFilter1's try and is printed there.
    if( eventRepositoryDB == null )
    {
      Properties props = QCGConfiguration.getProperties();
      try{
        eventRepositoryDB = EventsRepositoryDB.getEventsRepositoryDB( props );

      }catch( Exception e) {
        System.err.println("can not create EventsRepositoryDB: " + e );
        e.printStackTrace();
      }
    }

  }

  public void testFilter1()
  {
    try{

      initRepositories();

      EventFilter filter = new EventFilter();

      filter.setJobId( "J1351078667766_example1_8345" );

      filter.setTaskId( "date" );

      filter.setCoallocationId( "J1351078667766_example1_8345:date:1351078691628:931" );

      filter.addEventType(QCGBrokerEventType.NEW_LOCAL_STATUS);

      filter.addEventType(QCGBrokerEventType.NEW_STATUS);

      filter.addEventType(QCGBrokerEventType.WARNING);

      filter.addEventType(QCGBrokerEventType.ERROR);

      System.out.println( "final query:\n" + filter.getQuery() );

      List< QCGBrokerEvent > result = new LinkedList< QCGBrokerEvent >();

      // The same query text printed above is passed to the repository, which fills the supplied
      // list with matching events.
      eventRepositoryDB.executeFilter( filter.getQuery(), result );

      System.out.println( "obtained #" + result.size() + " coallocations" );

      for( QCGBrokerEvent event : result )
      {

        System.out.println( event );

      }

    }catch( Exception ex ){

      System.err.println( ex );
      ex.printStackTrace( System.err );

    }

  }

}
