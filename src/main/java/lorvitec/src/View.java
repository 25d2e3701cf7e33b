/*
 * Abstract screen that subclasses display through show, keeping a link to a previous view.
 */
package lorvitec.src;

public abstract class View {
	
	private View previousView = null;
	
	public void setPreviousView(View vw) {
		this.previousView = vw;
	}
	
	public View getPreviousView() {
		return previousView;
	}
	
	public abstract void show();
	
}
