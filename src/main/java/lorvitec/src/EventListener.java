package lorvitec.src;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread that delivers queued events to registered receivers. Public calls only append to the queued*
 * queues, which are concurrent because those calls come from other threads; the run loop moves them
 * into the live lists, so receivers are not changed while being iterated.
 */
public class EventListener extends Thread
{
	private volatile boolean isEventFireRequested = false;
	private boolean areEventsFiring = false;
	private boolean areEventsCleaning = false;
	
	private ArrayList<Event> lastRequestedEvent = new ArrayList<Event>();
	
	private Queue<Event> queuedEvents = new ConcurrentLinkedQueue<Event>();
	
	private CopyOnWriteArrayList<EventReceiver> objectsToReceiveEvents = new CopyOnWriteArrayList<EventReceiver>();
	private ArrayList<EventReceiver> eventReceiversToBeRemoved = new ArrayList<EventReceiver>();
	private Queue<EventReceiver> queuedReceiversToRemove = new ConcurrentLinkedQueue<EventReceiver>();
	private ArrayList<EventReceiver> eventReceiversToBeAdded = new ArrayList<EventReceiver>();
	private Queue<EventReceiver> queuedReceiversToAdd = new ConcurrentLinkedQueue<EventReceiver>();
	
	public EventListener()
	{
		
	}

	@Override
	public void run()
	{
		while(true)
		{
			if(isEventFireRequested && lastRequestedEvent != null)
			{
				fireEvent(queuedEvents);
				lastRequestedEvent.clear();
			}
			
			if(!areEventsFiring && !areEventsCleaning)
			{
				dirtyEvents();
				cleanupEvents();
			}
		}
	}
	
	public boolean isEventReceiverRegistered(EventReceiver ev)
	{
		return objectsToReceiveEvents.contains(ev);
	}
	
	/**
	 * Queued rather than added directly. It becomes active on a later pass of the run loop, and
	 * isEventReceiverRegistered stays false until then.
	 */
	public void registerEventReceiver(EventReceiver ev)
	{
		if(!objectsToReceiveEvents.contains(ev))
			queuedReceiversToAdd.add(ev);
	}
	
	/**
	 * Only receivers that are already active can be queued for removal; one still waiting in the
	 * add queue is left alone.
	 */
	public void unregisterEventReceiver(EventReceiver ev)
	{
		if(objectsToReceiveEvents.contains(ev))
			queuedReceiversToRemove.add(ev);
	}
	
	/**
	 * Only queues the event. Delivery to every active receiver happens on the listener thread, not
	 * the caller's.
	 */
	public void fireEvent(Event e)
	{
		isEventFireRequested = true;
		queuedEvents.add(e);
	}
	
	/**
	 * Each receiver in turn gets every queued event, in queue order. The events are then dropped
	 * from the queue, also when no receiver is registered yet.
	 */
	private void fireEvent(Collection<Event> e)
	{
		isEventFireRequested = true;
		if(!areEventsCleaning && !areEventsFiring)
		{
			lastRequestedEvent.addAll(e);
			areEventsFiring = true;
			for(EventReceiver ev : objectsToReceiveEvents)
				for(Event evt : lastRequestedEvent)
					ev.onEventReceive(evt);
			queuedEvents.removeAll(lastRequestedEvent);
			lastRequestedEvent.clear();
			isEventFireRequested = false;
			areEventsFiring = false;
		}
		else
			queuedEvents.addAll(e);
	}
	
	private void dirtyEvents()
	{
		// Copying into eventReceiversToBeAdded first lets queuedReceiversToAdd shrink inside the loop
		// without breaking the iteration.
		if(!queuedReceiversToAdd.isEmpty() && !areEventsFiring && !areEventsCleaning)
		{
			areEventsCleaning = true;
			eventReceiversToBeAdded.addAll(queuedReceiversToAdd);
			for(EventReceiver ev : eventReceiversToBeAdded)
				if(!objectsToReceiveEvents.contains(ev))
				{
					objectsToReceiveEvents.add(ev);
					queuedReceiversToAdd.remove(ev);
				}
			eventReceiversToBeAdded.clear();
			areEventsCleaning = false;
		}
	}
	
	private void cleanupEvents()
	{
		// Same copy-then-iterate pattern as dirtyEvents, applied to removals.
		if(!queuedReceiversToRemove.isEmpty() && !areEventsFiring && !areEventsCleaning)
		{
			areEventsCleaning = true;
			eventReceiversToBeRemoved.addAll(queuedReceiversToRemove);
			for(EventReceiver ev : eventReceiversToBeRemoved)
				if(objectsToReceiveEvents.contains(ev))
				{
					objectsToReceiveEvents.remove(ev);
					queuedReceiversToRemove.remove(ev);
				}
			eventReceiversToBeRemoved.clear();
			areEventsCleaning = false;
		}
	}
}
