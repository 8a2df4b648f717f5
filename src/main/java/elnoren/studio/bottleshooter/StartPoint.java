package elnoren.studio.bottleshooter;

/**
 * Where a level's first bottle slot stands.
 */
public class StartPoint extends Marker {

	public StartPoint(float x, float y) {
		super(x, y);
	}
}
