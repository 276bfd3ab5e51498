package org.solneno.broker.scheduling.PLGrid.modules.resdisc;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.solneno.broker.scheduling.PLGrid.Helper;
import org.solneno.broker.scheduling.PLGrid.ScheduledTask;
import org.solneno.broker.scheduling.PLGrid.modules.ResourceProvider;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.ResourceFilter;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.ResourceFilterHelper;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.ProviderSorter;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.sort.WeightedProviderSorter;
import org.solneno.broker.schemas.jobdesc.Processes;
import org.solneno.broker.schemas.jobdesc.ResourceRequirementsType;

public class TimerTaskResourceDiscovery implements ResourceDiscovery {
	protected Log log = LogFactory.getLog(this.getClass());

	private ProviderSorter providerSorter;

	/**
	 * Scheduled executor used to refresh resource providers data.
	 */
	protected ScheduledThreadPoolExecutor executor = null;

	/**
	 * Unhandled exception handler for resource discovery process.
	 */
	protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			// Only logs; the failed periodic run is not scheduled again.
			log.error("Resource discovery process encountered an unexpected error, terminating resource discovery", e);
		}

	};

	/**
	 * Factory used to created resource providers data refresh threads.
	 */
	protected ThreadFactory threadFactory = new ThreadFactory() {

		public static final String THREAD_NAMES = "ResourceDiscoveryTimer_";
		long id = 0;

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, THREAD_NAMES + id++);
			// Daemon threads do not keep the JVM alive after the broker stops.
			thread.setDaemon(true);
			thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);

			return thread;
		}
	};

	/**
	 * Size of the provider polling thread pool.
	 */
	public static final int POLL_SIZE = 10;

	/**
	 * Path to static file with list of resource providers.
	 */
	protected String providersListPath = null;

	/**
	 * List of periodic scheduled tasks for gathering information about resource
	 * providers.
	 */
	protected HashMap<Integer, DiscoverTask> discoveryTasks = null;

	/**
	 * List of resource providers.
	 */
	protected final HashMap<Integer, List<ResourceProvider>> providers = new HashMap<Integer, List<ResourceProvider>>();

	/**
	 * Number of times each resource provider was chosen for running a task.
	 */
	protected HashMap<String, Integer> providerChosenCount = new HashMap<String, Integer>();

	/**
	 * Number of times a resource provider has to be chosen before its
	 * information about machines is refreshed.
	 */
	protected int taskCountToRefresh = 10;

	/**
	 * If true, information about machines provided by a resource provider will
	 * be refreshed synchronously once the trigger is activated. If false, it
	 * will happen asyncronously (can cause immediately after the trigger the
	 * resource provider to be chosen before the refresh is done).
	 */
	protected boolean taskCountRefreshSynchronous = false;

	/**
	 * Helper initializing and calling resource filters.
	 */
	protected ResourceFilterHelper requirementsFilterHelper = null;

	/**
	 * List of all resource providers that have failed to refresh, i.e. were
	 * unreachable.
	 */
	protected final ArrayList<Integer> failedProviderIds = new ArrayList<Integer>();

	/**
	 * Callback called by discovery tasks to indicate that they finished their
	 * job.
	 */
	protected Callback callback = new Callback() {

		@Override
		public void refreshFinished(int id, List<ResourceProvider> newProviders) {
			boolean success = true;
			log.trace("Updating providers id " + id + ": " + newProviders);

			// Swapping new providers into long standing data structure
			// So that searches in filters are instantanous
			List<ResourceProvider> oldProviders;
			// A null list means the refresh failed. It is stored as an empty list, because a null
			// entry means "not yet fetched" and would keep getProviders waiting on this id. notifyAll
			// wakes every thread blocked in getProviders.
			synchronized (providers) {
				if (newProviders == null) {
					success = false;
					newProviders = new ArrayList<ResourceProvider>();
				}
				oldProviders = providers.get(id);
				providers.put(id, newProviders);
				providers.notifyAll();
			}

			// Clearing counter for cases when we failed "hard" to update the
			// records
			if (oldProviders != null) {
				// Dropping the counts of the replaced providers restarts notifyProviderChosen's
				// counting after every refresh. This is what lets the refresh trigger fire again.
				synchronized (providerChosenCount) {
					for (ResourceProvider provider : oldProviders) {
						providerChosenCount.remove(provider.getId());
					}
				}
			}

			// Checking if requested provider is failing (only if it hadn't
			// previously)
			synchronized (providers) {
			if (!success && !failedProviderIds.contains(id)) {

				// Same monitor as start, stop and isRunning, so the executor cannot be shut down
				// or replaced between the check and the rescheduling.
				synchronized (TimerTaskResourceDiscovery.this) {
					DiscoverTask task = null;
					try {
						task = discoveryTasks.get(id);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (isRunning()) {
						if(task.getDiscoveryTaskHandler() != null) {
						}
						task.getDiscoveryTaskHandler().cancel(true);
						executor.purge();
						log.trace("Scheduling provider with FailureRefreshRate: " + task.getFaliureRefreshPeriod());
						ScheduledFuture<?> handler = executor.scheduleWithFixedDelay(task, 0, task.getFaliureRefreshPeriod(),
								TimeUnit.MILLISECONDS);
						task.setDiscoveryTaskHandler(handler);
					}
				}
				if (oldProviders == null) {
					log.error("Providers id " + id + " failed to refresh!");
				} else {
					log.error("Providers id " + id + " failed to refresh! (" + oldProviders + ")");
				}

				failedProviderIds.add(id);
			}

			// This provider was failing but now it's working again
			if (success && failedProviderIds.contains(id)) {
				synchronized (TimerTaskResourceDiscovery.this) {
					DiscoverTask task = discoveryTasks.get(id);
					if (isRunning()) {
						if(task.getDiscoveryTaskHandler() != null) {
						}
						task.getDiscoveryTaskHandler().cancel(true);
						executor.purge();
						ScheduledFuture<?> handler = executor.scheduleWithFixedDelay(task, task.getRefreshPeriod(),
								task.getRefreshPeriod(), TimeUnit.MILLISECONDS);
						task.setDiscoveryTaskHandler(handler);
					}
				}
				log.info("Providers id " + id + " came back (" + providers.get(id) + ")");
				failedProviderIds.remove((Integer) id);
			}
			}
		}

	};

	/**
	 * Based on resource provider type creates matching task for gathering
	 * information about resource providers.
	 * 
	 * @param type
	 *            Resource provider type.
	 * @param props
	 *            Loaded properties.
	 * @param id
	 *            ID of the resource provider.
	 * @return Task for gathering information about resource providers.
	 * @throws IllegalArgumentException
	 */
	protected DiscoverTask generatorFactory(String type, Properties props, int id) throws IllegalArgumentException {
		DiscoverTask ret;
		// An unknown type, or a missing one, gets a placeholder task instead of an error.
		if (QcgResourceProvider.getResourceType().equals(type)) {
			ret = new QcgResourceProvider();
		} else {
			ret = new UnknownResourceProvider();
			log.warn("Unknown resource type - creating a fake discovery task");
		}
		ret.init(props, id, callback);
		return ret;
	}

	/**
	 * Does given list of providers contain all candidates ?
	 * 
	 * @param providers
	 *            List of refreshed providers.
	 * @param candidateProviders
	 *            Candidate providers that we seek in provider list. Should be
	 *            all unique.
	 * @return True if for each candidate provider can be found a provider
	 *         having it as one of its names, false otherwise.
	 */
	private static boolean containsAllCandidates(List<ResourceProvider> providers, List<String> candidateProviders) {
		assert candidateProviders != null && !candidateProviders.isEmpty();

		// remove drops one occurrence per name. With candidates [a, b] and provider names {a} and
		// {c}, [b] is left and the result is false.
		ArrayList<String> copy = new ArrayList<String>(candidateProviders);
		for (ResourceProvider provider : providers) {
			for (String name : provider.getNames()) {
				copy.remove(name);
			}
		}
		return copy.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Loads list of resource providers. And creates scheduled discovery tasks.
	 */
	@Override
	public void init(Properties props) throws IllegalArgumentException {

		assert discoveryTasks == null : "Already initialized";
		// The caller's properties become defaults of a new object. Lookups fall through to them,
		// and nothing here changes the caller's object.
		props = new Properties(props);

		providersListPath = props.getProperty("providersList", "/etc/qcg/qcg-broker/providers.prop");
		providersListPath = Helper.resolvePathIfRelative(providersListPath);
		log.debug("Reading provider list from '" + providersListPath + "'");
		readProviderList();

		// See if task count refresh information is present
		int tctr = -1;
		try {
			tctr = Integer.parseInt(props.getProperty("providers.taskCountToRefresh", "-1"));
		} catch (NullPointerException ex) {
			log.trace("No task count to refresh provided");
		} catch (Exception ex) {
			throw new IllegalArgumentException("Invalid task count to refresh", ex);
		}

		// Zero or a negative value keeps the default of 10.
		if (tctr > 0) {
			taskCountToRefresh = tctr;
		}
		log.debug("Task count to refresh: " + taskCountToRefresh);

		try {
			// parseBoolean returns false for null or any text other than "true" (ignoring case),
			// so a missing key means asynchronous refresh.
			taskCountRefreshSynchronous = Boolean.parseBoolean(props.getProperty("providers.taskCountRefreshSynchronously"));
		} catch (NullPointerException ex) {
			log.trace("Not defined if task count refresh done (a)synchronously");
		} catch (Exception ex) {
			throw new IllegalArgumentException("Invalid task count refresh (a)sync value", ex);
		}
		log.debug("Task count refresh: " + (taskCountRefreshSynchronous ? "synchronously" : "asnynchronously"));

		log.debug("Initializing ResourceRequirementFilters");
		requirementsFilterHelper = new ResourceFilterHelper();
		requirementsFilterHelper.init(props);

		// Setting watcher on resource providers list
		setProviderListChangeWatcher();

		log.info("Instantiating WeightedProviderSorter");
		providerSorter = new WeightedProviderSorter();
		providerSorter.init(props);

		// Starting discovery
		start();

	}

	/**
	 * Watcher activating resource provider list reloader.
	 */
	private void setProviderListChangeWatcher() {
		try {
			Helper.FileWatcher.watchFile(providersListPath, new Runnable() {

				@Override
				public void run() {
					reloadProviderList();
				}
			});
		} catch (Exception ex) {
			log.error("Could not set watcher on " + providersListPath, ex);
		}
	}

	/**
	 * Reload list of resource providers.
	 */
	private void reloadProviderList() {
		log.info("File " + providersListPath + " has changed. Reloading providers.");

		log.trace("Stopping discovery and cleaning cached data...");
		// Scheduling stops before the maps are rebuilt, so no periodic task is rescheduled against
		// tables being cleared.
		stop();
		synchronized (providers) {
			// Making backups (we can easily suppose both fields are more/less
			// identical)
			HashMap<Integer, DiscoverTask> discoveryTasks_old = new HashMap<Integer, DiscoverTask>();
			// Copies are kept so a provider list that fails to load can be reverted.
			// readProviderList throws only before adding any entries or when it added none, so
			// putAll restores the previous state exactly.
			discoveryTasks_old.putAll(discoveryTasks);

			HashMap<Integer, List<ResourceProvider>> providers_old = new HashMap<Integer, List<ResourceProvider>>();
			providers_old.putAll(providers);

			ArrayList<Integer> failedProviderIds_old = new ArrayList<Integer>();
			failedProviderIds_old.addAll(failedProviderIds);

			// Discard old data
			discoveryTasks.clear();
			discoveryTasks = null;
			providers.clear();
			synchronized (providerChosenCount) {
				providerChosenCount.clear();
			}
			failedProviderIds.clear();

			log.trace("Reading provider list...");
			try {
				readProviderList();
			} catch (IllegalArgumentException ex) {
				log.error("Critical problem reloading provider list. Reverting previous.", ex);

				discoveryTasks = discoveryTasks_old;
				providers.putAll(providers_old);
				failedProviderIds.addAll(failedProviderIds_old);
			}

		}
		log.trace("Starting discovery");
		start();
	}

	/**
	 * Reads resource provider descriptions from a file.
	 * 
	 * @throws IllegalArgumentException
	 */
	private void readProviderList() throws IllegalArgumentException {

		Properties providersListProps = new Properties();

		FileReader reader = null;
		try {
			reader = new FileReader(providersListPath);
			providersListProps.load(reader);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Provider list does not exist", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Problem accessing provider list", e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					log.warn(e);
				}
			}
		}

		int count;
		try {
			count = Integer.parseInt(providersListProps.getProperty("providers.count"));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Invalid/missing provider count", ex);
		}

		log.debug("Provider count: " + count);

		discoveryTasks = new HashMap<Integer, DiscoverTask>();

		// Ids run from 0 to count-1 and are read from keys like provider.0.type. Inactive ids are
		// left out of both maps.
		for (int id = 0; id < count; id++) {

			String type = providersListProps.getProperty(String.format("provider.%d.type", id));

			String active = providersListProps.getProperty(String.format("provider.%d.active", id), "true");
			if (!Boolean.parseBoolean(active)) {
				log.warn("Provider ID " + id + "is set as inactive. Skiping.");
				continue;
			}
			// A missing type does not skip the id. generatorFactory then builds an
			// UnknownResourceProvider for it.
			if (type == null)
				log.error("Missing provider type for id " + id);

			try {
				discoveryTasks.put(id, generatorFactory(type, providersListProps, id));
				// A null entry marks the id as not yet fetched; getProviders waits on such
				// entries.
				providers.put(id, (List<ResourceProvider>) null);
				log.info("Added provider id " + id);
			} catch (Exception ex) {
				log.error(ex);
			}
		}

		// An empty result is an error, which makes reloadProviderList revert to the previous list.
		if (discoveryTasks.isEmpty()) {
			throw new IllegalArgumentException("No valid resource provider in properties");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Stops all scheduled tasks.
	 */
	@Override
	public void dispose() {

		stop();
		synchronized (providers) {
			providers.notifyAll();
		}
	}

	/**
	 * Start discovery. If discovery is already started, warning is issued
	 * instead.
	 */
	public synchronized void start() {

		assert discoveryTasks != null : "Starting discovery before init";
		if (executor != null) {
			log.warn("Called Start on started discovery");
			return;
		}

		executor = new ScheduledThreadPoolExecutor(POLL_SIZE, threadFactory);
		for (DiscoverTask task : discoveryTasks.values()) {
			// No initial delay, so every provider is fetched as soon as discovery starts.
			ScheduledFuture<?> handler = executor.scheduleAtFixedRate(task, 0, task.getRefreshPeriod(),
					TimeUnit.MILLISECONDS);
			task.setDiscoveryTaskHandler(handler);
		}

	}

	/**
	 * Stop discovery. If discovery is already stopped, warning is issued
	 * instead.
	 */
	public synchronized void stop() {

		if (executor == null) {
			log.warn("Called Stop on stopped discovery");
			return;
		}

		// Running refreshes are interrupted. A null executor makes isRunning false, which also
		// ends getProviders' waiting loop on its next pass.
		executor.shutdownNow();
		executor = null;
	}

	/**
	 * Is the discovery currently started ?
	 */
	public synchronized boolean isRunning() {

		return executor != null;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh(boolean sync) throws IOException {

		assert discoveryTasks != null : "Refreshing discovery before init";

		ArrayList<Runnable> tasks = new ArrayList<Runnable>();
		log.debug("Called refresh on ResourceDiscovery");

		// Launch local scheduler and task to be run in there
		ScheduledThreadPoolExecutor runner;
		synchronized (this) {
			if (isRunning()) {
				stop();
				// The first periodic run waits one full period because every task is also
				// submitted below for an immediate run.
				executor = new ScheduledThreadPoolExecutor(POLL_SIZE, threadFactory);
				runner = executor;
				for (DiscoverTask task : discoveryTasks.values()) {
					ScheduledFuture<?> handler = executor.scheduleAtFixedRate(task, task.getRefreshPeriod(),
							task.getRefreshPeriod(), TimeUnit.MILLISECONDS);
					task.setDiscoveryTaskHandler(handler);
					tasks.add(task);
				}
			} else {
				runner = new ScheduledThreadPoolExecutor(POLL_SIZE, threadFactory);
				for (DiscoverTask task : discoveryTasks.values()) {
					tasks.add(task);
				}
			}
		}

		// If in synchronous mode, wait for the tasks to complete
		List<Future<?>> results = new ArrayList<Future<?>>();
		for (Runnable task : tasks) {
			results.add(runner.submit(task));
		}
		if (runner != executor) {
			runner.shutdown();
		}

		// Without sync the refresh returns as soon as the runs are submitted.
		if (sync) {
			for (Future<?> result : results) {
				try {
					result.get();
				} catch (Throwable t) {
					/* Usual catch all for thread executor */
					log.error("Manual resource discovery process encountered an unexpected error", t);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ResourceProvider> getProviders() {
		return getProviders(null);
	}

	/**
	 * Returns known resource providers, waiting for the first refresh if
	 * needed, limited to the given candidates if any are passed.
	 */
	public List<ResourceProvider> getProviders(List<String> candidateProviders) {

		assert discoveryTasks != null : "Using discovery before init";

		boolean complete = true;

		List<ResourceProvider> allProviders;
		synchronized (providers) {

			// Loops while some id still holds null, discovery is running, and the candidates (if
			// any) are not all found. For example, with candidates [a], a refreshed provider named
			// a ends the wait even though other ids are unfetched. The wait has no timeout.
			do {
				allProviders = new ArrayList<ResourceProvider>();

				if (complete == false) {
					try {
						log.debug("Fetching info about resource providers for the first time not yet finished, waiting...");
						providers.wait();
						log.trace("a provider reported ready, retrying");
					} catch (InterruptedException e) {
						log.warn(e);
					}
				}

				complete = true;

				List<ResourceProvider> p = null;
				for (Integer id : providers.keySet()) {
					p = providers.get(id);
					if (p == null) {
						log.trace("Waiting for: " + discoveryTasks.get(id).getProviderName());
						complete = false;
						continue;
					}

					allProviders.addAll(p);
				}

			} while (!complete && isRunning()
					&& (candidateProviders == null || !containsAllCandidates(allProviders, candidateProviders)));
		}

		if (candidateProviders == null) {
			log.trace("Available providers:: " + allProviders);
			return allProviders;
		} else {
			log.trace("Available providers:: " + allProviders + " (user wants " + candidateProviders + ")");
			List<ResourceProvider> response = new ArrayList<ResourceProvider>();

			for (ResourceProvider provider : allProviders) {
				for (String name : provider.getNames()) {
					// The break adds a provider once even when several of its names are
					// candidates.
					if (candidateProviders.contains(name)) {
						response.add(provider);
						break;
					}
				}
			}
			log.debug("getProviders(candidate) returned: " + response.size());
			return response;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ResourceProvider> getProviders(ScheduledTask task, Processes processes,
			List<String> candidateProviders, ResourceRequirementsType reqirements,
			HashMap<ResourceProvider, String> rejected) {

		assert discoveryTasks != null : "Using discovery before init";

		log.debug("getProviders(...)");

		// Cleared so the map holds only reasons from this call.
		if (rejected != null) {
			rejected.clear();
		}

		List<ResourceProvider> providers = getProviders(candidateProviders);

		log.debug("Number of providers: " + providers.size());

		List<ClusterResource> resources = new ArrayList<ClusterResource>();
		for (ResourceProvider provider : providers) {
			try {
				resources.add(new ClusterResource(provider));
			} catch (Exception e) {
				log.error(e, e);
			}
		}

		Iterator<ClusterResource> clusters = resources.iterator();
		List<ResourceFilter> filters = requirementsFilterHelper.getFilters();
		log.debug("Number of filters: " + filters.size());

		while (clusters.hasNext()) {
			ClusterResource cluster = clusters.next();
			log.debug("------ CHECKING CLUSTER: " + cluster + " ------------");
			for (ResourceFilter filter : filters) {
				try {
					// A cluster is dropped when a filter that supports it rejects it, or when it
					// is a QCG provider without nodes. Only the first rejecting filter's reason is
					// kept.
					if (filter.support(cluster)
							&& (!filter.acceptResource(cluster, reqirements, task, processes)
									|| ((cluster.getProvider().isQCG() && !cluster.hasNodes())))) {

						log.debug(cluster + " REMOVED FROM THE LIST OF POSSIBLE CLUSTERS ---------- ");
						if (rejected != null) {
							rejected.put(cluster.getProvider(), filter.getRejectionReason());
						}
						clusters.remove();
						break;
					}
				} catch (Exception e) {
					log.error("Resource filter failed for " + task, e);
					log.debug(cluster + " removed from the list of possible clusters");
					if (rejected != null) {
						rejected.put(cluster.getProvider(), e.getMessage());
					}
					clusters.remove();
					break;
				}
			}
		}

		if (rejected != null)
			log.debug("Provider rejection reason: " + rejected);

		providerSorter.sort(resources, task, processes);

		// This list was built freshly by getProviders, so reusing it does not touch the providers
		// map.
		providers.clear();
		for (ClusterResource accepted : resources) {
			providers.add(accepted.getProvider());
		}

		return providers;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyProviderChosen(ResourceProvider provider, ScheduledTask task) {

		// Update algorithm state
		providerSorter.notifyProviderChosen(provider, task);

		// Check if memory refresh procedure should be launched
		int discoveryTaskId = -1;

		String id = provider.getId();
		Integer count;
		boolean refresh = false;

		synchronized (providerChosenCount) {

			count = providerChosenCount.get(id);
			if (count == null) {
				count = 0;
			}

			count++;
			providerChosenCount.put(id, count);

			// Compared for equality, so the trigger fires once per counter cycle. With the default
			// of 10, the 10th choice triggers a refresh. The refresh callback then drops the count
			// and the cycle starts again. If no task is found, the count runs past 10 and only the
			// next periodic refresh resets it.
			if (count.equals(taskCountToRefresh)) {
				refresh = true;
			}
		}

		if (refresh) {
			log.debug("Provider " + provider + " chosen " + count + " times, triggering refresh");
		} else {
			return;
		}

		// First find discover task id matching this provider
		synchronized (providers) {
			entries: for (Map.Entry<Integer, List<ResourceProvider>> entry : providers.entrySet()) {
				if (entry.getValue() == null)
					continue;
				for (ResourceProvider p : entry.getValue()) {
					if (id.equals(p.getId())) {
						discoveryTaskId = entry.getKey();
						break entries;
					}
				}
			}
		}

		if (discoveryTaskId == -1) {
			log.info("Failed to find discovery task id for " + provider + ", skipping refresh after " + count
					+ " scheduled tasks");
			return;
		}

		for (DiscoverTask discoverTask : discoveryTasks.values()) {
			if (discoverTask.getConfigFileId() == discoveryTaskId) {
				// A one-off immediate run, in addition to the task's periodic schedule.
				ScheduledFuture<?> future = executor.schedule(discoverTask, 0, TimeUnit.MILLISECONDS);
				if (taskCountRefreshSynchronous) {
					try {
						future.get();
					} catch (InterruptedException e) {
						log.warn("Interrupted during DiscoveryTask refresh", e);
					} catch (ExecutionException e) {
						log.warn("ExecutionException during DiscoveryTask refresh", e);
					}
				}
				return;
			}
		}

		log.info("Failed to find corresonding discovery task for " + provider + ", skipping refresh after " + count
				+ " scheduled tasks");
	}

	/**
	 * Callback interface called by discovery tasks once they finished their job.
	 */
	public interface Callback {
		/**
		 * Method called by discovery tasks once they finished their job.
		 * 
		 * @param id
		 *            The ID of the Discovery task which finished.
		 * @param newProviders
		 *            Its resulting resource providers.
		 */
		void refreshFinished(int id, List<ResourceProvider> newProviders);
	}
}
