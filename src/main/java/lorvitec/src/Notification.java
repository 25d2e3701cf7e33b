package lorvitec.src;

//a class to generate and hold text used in notifications
public class Notification extends TextHolder {
    
    private final Text text;
    /**
     * The panel multiplies duration by 20 to get ticks, so 5 means 100.
     */
    private final int duration; //generally in seconds, -1 will mean infinite amount of time to live
    
    private float x = Screen.getWidth()/2;
    private float y = Screen.getWidth()/2;
    
    /**
     * Text is styled on the HUD layer, white on a black backdrop.
     */
    public Notification(Text text, int duration){
        this.text = text;
        text.setRenderPosition(Visible.HUD);
        text.editColor(Color.WHITE);
        text.editBackdropColor(Color.BLACK);
        text.setTransparentBackground(true);
        this.duration = duration;
    }
    
    /**
     * Drawing goes through the Text, which reads its position from getTextX and getTextY.
     */
    public void draw(){
        text.draw(true, this);
    }
    
    /**
     * Removes both this holder and its text.
     */
    public void erase(){ //this isn't removeFromRender()! This is only for NotificationPanel
        destroy();
        text.erase();
    }
    
    public Text getText(){
        return text;
    }
    
    public int getDuration(){
        return duration;
    }

    @Override
    public float getTextX() {
        return x;
    }

    @Override
    public float getTextY() {
        return y;
    }

    public void setTextX(float x) {
        this.x = x;
    }

    public void setTextY(float y) {
        this.y = y;
    }

    @Override
    public float getWidth() {
        return Screen.getWidth();
    }

    @Override
    public float getHeight() {
        return 40;
    }

    @Override
    public void render() {
        
    }

    @Override
    public void tick() {
        
    }

    @Override
    public void hardTick() {
        
    }
}
