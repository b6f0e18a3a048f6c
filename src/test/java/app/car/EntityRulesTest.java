package app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.Storage;
import app.game.TextureHolder;
import app.game.Transform;
import app.store.MathUtil;
import app.store.Point2;
import com.badlogic.gdx.utils.JsonReader;
import org.junit.Test;

/** Level objects built by their own constructors, as LevelLoader builds them, tested as PlayerCar tests them. */
public class EntityRulesTest {
	static final String CAR = "{car9:{name:t,productID:p9,dynamicID:d,price:0,pitch:0,subscriptionBackUp:s,"
			+ "offsetFrontWheel:\"0,0,0\",offsetRearWheel:\"0,0,0\",offsetFrontWheelInGame:\"0,0,0\",offsetRearWheelInGame:\"0,0,0\","
			+ "modelScale:[[1,1,1],[1,1,1]],wheelScale:[[1,1,1],[1,1,1]],"
			+ "lights:{headlLeft:[0,0],headRight:[0,0],tailLeft:[0,0],tailRight:[0,0]},"
			+ "translateAboutGlobalAxisFront:[0,0],translateAboutGlobalAxisRear:[0,0],"
			+ "translateAboutGlobalAxisFrontInGame:[0,0],translateAboutGlobalAxisRearInGame:[0,0]}}";

	/** A model of the given X, Y, Z size, taken from the car data cache so no GL or file is needed. */
	static SpriteModel model(float x, float y, float z) {
		Storage.cache.put("p9", "false");
		CarRegistry.CarData data = new CarRegistry.CarData(new JsonReader().parse(CAR).get(0));
		data.bodyVertices = new float[0];
		data.bodySize = new float[] {x, y, z};
		return new SpriteModel("", null, new TextureHolder[1], null, null, null, true, false, data);
	}

	static boolean inside(float x, float z, Point2[] corners) {
		Point2 p = new Point2();
		p.x = x;
		p.y = z;
		return MathUtil.isInsidePolygon(p, corners);
	}

	@Test
	public void turnedBarrierIsHitOnItsInsetFootprintAndParkingBoxKeepsItsTurn() {
		// 4 wide (X) and 2 deep (Z), kept at 50%, turned 90 degrees: X 9.5..10.5, Z -1..1.
		LevelLoader.roadblock2Model = model(4, 1, 2);
		Barrier barrier = new Barrier(10, 0, 90);
		assertNotNull("PlayerCar skips obstacles with no hit box", barrier.bounds);
		assertTrue(barrier.bounds.left < 10 && barrier.bounds.right > 10);
		Point2[] corners = PlayerCar.getCorners(barrier);
		assertTrue(inside(10, 0.8f, corners));
		assertFalse(inside(10, 1.2f, corners));
		assertFalse(inside(10.8f, 0, corners));

		// 2 wide, 4 deep, turned 90 degrees: X -2..2, Z -1..1.
		LevelLoader.parkingRectangleModel = model(2, 0.1f, 4);
		LevelLoader.parkingRectangleGreenModel = LevelLoader.parkingRectangleModel;
		LevelLoader.parkingArrowModel = model(1, 1, 1);
		RotatingModel box = new RotatingModel(0, 0, 90);
		assertTrue(inside(1.5f, 0, box.corners));
		assertFalse(inside(0, 1.5f, box.corners));
	}

	@Test
	public void lookAtFromAboveTurnsWithoutScaling() {
		Transform view = new Transform();
		MatrixHelper.lookAt(view, new float[] {0, 3, 3}, new float[] {0, 0, 0});
		assertEquals(1, view.getMatrix().det3x3(), 1e-5f);
	}
}
