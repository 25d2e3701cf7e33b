/*
 * Stores elements in an ArrayList with index 0 as head and keeps each element's pointer on the
 * element after it. Adding at the head links the newcomer to the old head, and removing relinks
 * the predecessor past the removed one.
 */
package lorvitec.src;

import java.util.ArrayList;

//a linked data structure backed by an ArrayList
public class LinkedList {
    
    private final ArrayList<LinkedListElement> elements = new ArrayList<LinkedListElement>();
    
    public void addAtHead(LinkedListElement e){
        e.setPointer(getElementAtHead());
        elements.add(0, e);
    }
    
    public LinkedListElement getElementAtHead(){
        return getElementAt(0);
    }
    
    public LinkedListElement getElementAt(int index){
        return(getSize() > index ? elements.get(index) : null);
    }
    
    public int getSize(){
        return elements.size();
    }
    
    public void remove(LinkedListElement e){
        // An element not in the list gives index -1, which the bounds check ignores.
        remove(elements.indexOf(e));
    }
    
    public void remove(int index){
        if (index >= 0 && getSize() > index){
            if (index > 0){
                elements.get(index-1).setPointer(elements.get(index).getPointer());
            }
            elements.remove(index);
        }
    }
    
    public void clear(){
        elements.clear();
    }
    
}
