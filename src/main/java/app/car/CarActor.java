package app.car;

import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Transform;
import app.store.MathUtil;
import c.a.a.f.l;
import c.a.a.f.n;
import c.a.a.f.b.f_2;
import c.a.a.f.b.a.b_2;
import c.a.a.f.b.a.j_2;

/**
 * Draws one car as a body plus four wheels. Each frame it also paints the light pixmaps onto the
 * body texture.
 */
public class CarActor {
	public f_2 rearLeftWheelNode;
	public f_2 frontLeftWheelNode;
	public f_2 rearRightWheelNode;
	public f_2 frontRightWheelNode;
	
	public l backLightsOnLeft;
	public l backLightsOnRight;
	public l backLightsOffLeft;
	public l backLightsOffRight;
	public l frontLightsOnRight;
	public l frontLightsOnLeft;
	public l frontLightsOffRight;
	public l frontLightsOffLeft;
	
	public float wheelAngle = 0;
	public f_2 bodyNode;
	public boolean mirrored;

	public CarRegistry.CarData carSpec;
	public int carIndex;
	public SpriteModel bodyModel;
	public SpriteModel wheelModel;
	public Transform bodyTransform;
	public Transform frontAxleTransform;
	public Transform rearAxleTransform;
	public Transform wheelSpinTransform;
	
	/**
	 * carIndex must be a valid index into CarRegistry.cars. flip is also written to the spec's
	 * highlighted flag.
	 */
	public CarActor(int carIndex, boolean flip) {
		this.bodyNode = new f_2();
		this.rearLeftWheelNode = new f_2();
		this.frontLeftWheelNode = new f_2();
		this.rearRightWheelNode = new f_2();
		this.frontRightWheelNode = new f_2();			
		this.mirrored = flip;
		this.carSpec = CarRegistry.cars.get(carIndex);
		this.carSpec.highlighted = flip;
		this.carIndex = carIndex;
		// Body and wheel models are loaded from folders named by the spec's shortId.
		this.bodyModel = new SpriteModel("/models/car_" + carSpec.shortId + "/", null, null, null, carSpec.modelScaleFront, null, true, false, carSpec);
		this.wheelModel = new SpriteModel("/models/wheel_" + carSpec.shortId + "/", null, null, null, carSpec.wheelScaleFront, null, false, true, carSpec);		
		this.bodyTransform = new Transform();
		this.frontAxleTransform = new Transform();
		this.rearAxleTransform = new Transform();
		this.wheelSpinTransform = new Transform();
		
		this.bodyNode.d = new c.a.a.f.b.c_2();
		this.bodyNode.d.a(new b_2(b_2.i, 0.4F, 0.4F, 0.4F, 1));
		
		c.a.a.f.b.b.c_2 aabb = new c.a.a.f.b.b.c_2();
		aabb.a(0.8F, 0.8F, 0.8F, -1F, -0.8F, -0.2F);
		this.bodyNode.d.a(aabb);
		this.bodyNode.c = this.bodyModel.textures[0].material;
		this.bodyNode.c.a(new b_2(b_2.a(c.a.a.f.b_2.c_4)));
		
		loadLights(carIndex);
	}
	
	/**
	 * Car 0 loads only back-left and front-right lights, with the off images from the shared
	 * /models/car/ folder. Its other four light fields stay null.
	 */
	public void loadLights(int carIndex) {
		if(carIndex == 0) {
			this.backLightsOnLeft = new Sprite("/models/car_00/back_lights_on.png", this.mirrored, true).pixmap;
			this.backLightsOffLeft = new Sprite("/models/car/back_lights_off.png", this.mirrored, true).pixmap;
			this.frontLightsOnRight = new Sprite("/models/car_00/front_lights_on.png", this.mirrored, true).pixmap;
			this.frontLightsOffRight = new Sprite("/models/car/front_lights_off.png", this.mirrored, true).pixmap;
		} else {
			this.backLightsOnLeft = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_on_L.png", this.mirrored, true).pixmap;
			this.backLightsOffLeft = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_off_L.png", this.mirrored, true).pixmap;
			this.backLightsOnRight = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_on_R.png", this.mirrored, true).pixmap;
			this.backLightsOffRight = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_off_R.png", this.mirrored, true).pixmap;
			this.frontLightsOnLeft = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_on_L.png", this.mirrored, true).pixmap;
			this.frontLightsOffLeft = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_off_L.png", this.mirrored, true).pixmap;
			this.frontLightsOnRight = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_on_R.png", this.mirrored, true).pixmap;
			this.frontLightsOffRight = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_off_R.png", this.mirrored, true).pixmap;
		}
	}

	/**
	 * The null checks cover car 0, which leaves four light fields unset.
	 */
	public void dispose() {
			if(this.backLightsOnLeft != null)
				this.backLightsOnLeft.a();
				
			if(this.backLightsOnRight != null)
				this.backLightsOnRight.a();
				
			if(this.backLightsOffLeft != null)
				this.backLightsOffLeft.a();
				
			if(this.backLightsOffRight != null)
				this.backLightsOffRight.a();
				
			if(this.frontLightsOnRight != null)
				this.frontLightsOnRight.a();
				
			if(this.frontLightsOnLeft != null)
				this.frontLightsOnLeft.a();
				
			if(this.frontLightsOffRight != null)
				this.frontLightsOffRight.a();
				
			if(this.frontLightsOffLeft != null)
				this.frontLightsOffLeft.a();
								
			bodyModel.releaseTexture();
			wheelModel.releaseTexture();
	}

	/**
	 * Axle transforms are built from bodyTransform, so this must run after the body is rotated for
	 * the frame.
	 */
	public final void updateAxles() {
		frontAxleTransform.multiply(bodyTransform);
		frontAxleTransform.translate((this.carSpec.frontWheelOffset[0]), (this.carSpec.frontWheelOffset[1]), (this.carSpec.frontWheelOffset[2]));
		MatrixHelper.rotate(frontAxleTransform, 0, 0, 0);
		rearAxleTransform.multiply(bodyTransform);
		rearAxleTransform.translate((this.carSpec.rearWheelOffset[0]), (this.carSpec.rearWheelOffset[1]), (this.carSpec.rearWheelOffset[2]));
	}

	/**
	 * wheelAngle drops by 1 each frame. The body is drawn before updateAxles so the axles follow
	 * this frame's body transform.
	 */
	public void render(SceneHolder sceneHolder) {
		bodyTransform.rotate(1, 0, -1, 0);
		wheelAngle -= 1F;
		drawPart(sceneHolder, bodyNode, bodyModel, bodyTransform);
		updateAxles();
		drawLights();
		
		// The first two wheel nodes are placed from the front axle, the last two from the rear
		// axle.
		wheelSpinTransform.multiply(frontAxleTransform);
		drawPart(sceneHolder, frontLeftWheelNode, wheelModel, wheelSpinTransform);
		// The offset follows wheelAngle. At -90 degrees cos is 0 and sin is -1, so x is 0 and z is
		// +translateFrontAxis[1].
		MatrixHelper.translate(wheelSpinTransform, this.carSpec.translateFrontAxis[0] * MathUtil.cosDegrees(wheelAngle), 0, -(this.carSpec.translateFrontAxis[1] * MathUtil.sinDegrees(wheelAngle)));
		drawPart(sceneHolder, rearLeftWheelNode, wheelModel, wheelSpinTransform);
		
		wheelSpinTransform.multiply(rearAxleTransform);
		drawPart(sceneHolder, frontRightWheelNode, wheelModel, wheelSpinTransform);
		
		MatrixHelper.translate(wheelSpinTransform, (this.carSpec.translateRearAxis[0]) * MathUtil.cosDegrees(wheelAngle), 0F, -((this.carSpec.translateRearAxis[1]) * MathUtil.sinDegrees(wheelAngle)));
		drawPart(sceneHolder, rearRightWheelNode, wheelModel, wheelSpinTransform);
	}

	/**
	 * One node is reused per part, so matrix, material and mesh are all reset before it is queued.
	 */
	public final void drawPart(SceneHolder sceneHolder, f_2 node, SpriteModel model, Transform transform) {
		node.a.b(transform.getMatrix());
		node.c = model.textures[0].material;
		node.b.b(model.mesh);
		sceneHolder.scene.a(node);
	}
	
	// paints the light pixmaps, on or off, onto the body texture
	public final void drawLights() {
		// Lights are drawn into the body texture at pixel positions from the spec. The float
		// coordinates are truncated to int.
		n drawer = ((j_2) bodyModel.textures[0].material.b(j_2.d)).l.a;
		// CarPurchaseScreen.enabled picks the on or off images for all four lights.
		l backLights = CarPurchaseScreen.enabled ? this.backLightsOnLeft : this.backLightsOffLeft;
		
		// Only the left tail light is guarded. Exceptions from the other three draws reach the
		// caller.
		try {
			drawer.a(backLights, (int) this.carSpec.tailLightLeft[0], (int) this.carSpec.tailLightLeft[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		backLights = CarPurchaseScreen.enabled ? this.backLightsOnRight : this.backLightsOffRight;
		
		drawer.a(backLights, (int) this.carSpec.tailLightRight[0], (int) this.carSpec.tailLightRight[1]);
		
		l frontLights = CarPurchaseScreen.enabled ? this.frontLightsOnLeft : this.frontLightsOffLeft;
		drawer.a(frontLights, (int) this.carSpec.headlightLeft[0], (int) this.carSpec.headlightLeft[1]);
		frontLights = CarPurchaseScreen.enabled ? this.frontLightsOnRight : this.frontLightsOffRight;
		drawer.a(frontLights, (int) this.carSpec.headlightRight[0], (int) this.carSpec.headlightRight[1]);
	}
}
