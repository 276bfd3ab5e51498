/*
 * Invokes the same named method with the same arguments on a fixed set of client objects at once,
 * using a cached thread pool. Each client is wrapped in an ObjectCall; call first resolves the
 * method on every wrapper, then submits all of them and waits for each result in client order.
 * Each call overwrites the method and arguments held in every ObjectCall, and shutdown stops the
 * pool from accepting further tasks.
 */
package org.solneno.broker.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class ParallelCall
{
	static Logger logger = org.apache.log4j.Logger.getLogger( ParallelCall.class.getName() );

	private Object[]                    clients = null;
	private Collection<ObjectCall>      oCalls = new ArrayList<ObjectCall>();
	private ExecutorService pool;

	public ParallelCall( Collection<Object> clients )
	{
		this.clients = new Object[ clients.size() ];
		clients.toArray( this.clients );
		pool = Executors.newCachedThreadPool();

		for( Object client : clients )
		{
			ObjectCall oc = new ObjectCall( client );
			oCalls.add( oc );
		}
	}

	public ParallelCall( Object... clients )
	{
		this.clients = clients;
		pool = Executors.newCachedThreadPool();

		for( Object client : clients )
		{
			ObjectCall oc = new ObjectCall( client );
			oCalls.add( oc );
		}
	}

	public void shutdown()
	{
		pool.shutdown();
	}

	/**
	 * Returns true when any client failed. Exceptions thrown by the target method are unwrapped
	 * from InvocationTargetException and added to results; other exceptions returned by ObjectCall
	 * set the flag without adding an entry, and exceptions from Future.get are added as they are.
	 * If any client lacks the method, the error is rethrown before any task is submitted.
	 */
	public boolean call( Collection<Object> results, String method, Object... args ) throws Exception
	{
		if( results != null )
		{
			results.clear();
		}

		for( ObjectCall call : oCalls )
		{
			try
			{
				call.setMethodCall( method, args );
			}
			catch( Exception ex )
			{
				logger.error( "Can't call method '" + method + "': " + ex );
				throw ex;
			}
		}

		Collection<Future<Object>> callResults = new LinkedList<Future<Object>>();

		for( ObjectCall call : oCalls )
		{
			callResults.add( pool.submit( call ) );
		}

		boolean exceptionOccured = false;
		for( Future<Object> ft : callResults )
		{
			try
			{
				Object result = ft.get();

				if( result instanceof Exception )
				{
					exceptionOccured = true;

					if( ( result instanceof java.lang.reflect.InvocationTargetException ) && ( results != null ) )
					{
						results.add( ( (java.lang.reflect.InvocationTargetException) result ).getTargetException() );
					}
				}
				else if( results != null )
				{
					results.add( result );
				}
			}
			catch( Exception ex )
			{
				logger.warn( "Execution exception: " + ex );

				if( results != null )
				{
					results.add( ex );
				}

				exceptionOccured = true;
			}
		}

		return exceptionOccured;
	}

	class ObjectCall implements Callable<Object>
	{
		Object object = null;
		Method method = null;
		Object[] args;

		public ObjectCall( Object object )
		{
			this.object = object;
		}

		public void setMethodCall( String opName, Object... args ) throws Exception
		{
			this.args = args;

			// Parameter types come from the arguments' runtime classes and getMethod needs an
			// exact match, so an Integer argument will not find a method declared with int.
			Class[] types = new Class[ args.length ];
			for( int i = 0 ; i < args.length ; i++ )
			{
				types[ i ] = args[ i ].getClass();
			}
			try
			{
				method = object.getClass().getMethod( opName, types );
			}
			catch( Exception ex )
			{
				logger.error( "Can't find method '" + opName + "': " + ex );
				throw ex;
			}
		}

		@Override
		public Object call()
		{
			try
			{
				return method.invoke( object, args );
			}
			catch( Exception ex )
			{
				logger.info( "Call exception: " + ex );
				return ex;
			}
		}
	}
}
