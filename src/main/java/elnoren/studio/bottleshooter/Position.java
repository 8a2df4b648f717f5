package elnoren.studio.bottleshooter;

/**
 * A point on the canvas.
 */
public class Position {
	float x;
	float y;

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
