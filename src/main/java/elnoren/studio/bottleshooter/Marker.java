package elnoren.studio.bottleshooter;

/**
 * A point of the stage: the launcher's anchor, a swipe's aim point or a bottle slot.
 */
public class Marker extends Position {
	float posX;
	float posY;

	public Marker(float x, float y) {
		super(x, y);
		posX = x;
		posY = y;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}
