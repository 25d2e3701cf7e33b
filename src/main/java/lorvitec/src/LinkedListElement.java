/*
 * A node holding any Object as its representation and a pointer to the next node, null until
 * LinkedList sets it.
 */
package lorvitec.src;

public class LinkedListElement {
    
    private LinkedListElement pointer = null;
    private Object rep;
    
    public void setPointer(LinkedListElement element){
        pointer = element;
    }
    
    public void setRepresentation(Object o){
        rep = o;
    }
    
    public Object getRepresentation(){
        return rep;
    }
    
    public LinkedListElement getPointer(){
        return pointer;
    }
    
}
