/*
 * First-in, first-out list of arbitrary objects backed by an ArrayList; dequeue on an empty queue
 * does nothing, and getFirst and getLast then return null.
 */
package lorvitec.src;

import java.util.ArrayList;

public class Queue{
	private final ArrayList<Object> elements = new ArrayList<>();
	public void enqueue(Object o){
		elements.add(o);
	}
	public void dequeue(){
		if(getSize() > 0) elements.remove(0);
	}
	public int getSize(){
		return elements.size();
	}
	public void clear(){
		elements.clear();
	}
	public Object getFirst(){
		return elements.size() > 0 ? elements.get(0) : null;
	}
	public Object getLast(){
		return elements.size() > 0 ? elements.get(getSize()-1) : null;
	}
}
