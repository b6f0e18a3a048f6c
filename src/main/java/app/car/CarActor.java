/*
 * Renders one selectable car as a body plus four wheels, and paints its tail and head light images
 * onto the body texture. The constructor looks up the car's spec in CarRegistry, builds the body
 * and wheel models from folders named by the spec's shortId, lights the body node and then loads
 * the light pixmaps. Each render call turns the body transform, draws the body, derives the two
 * axle transforms from it, repaints the lights, and places the wheels from the axles plus offsets
 * that depend on yaw. dispose frees the light pixmaps and releases both model textures.
 */
package app.car;

import app.game.SceneHolder;
import app.game.Sprite;
import app.game.Transform;
import app.store.MathUtil;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

public class CarActor {
	/**
	 * One node per wheel. All four are drawn with the same wheelModel, and render decides which
	 * axle transform each one starts from.
	 */
	public Renderable rearLeftWheelNode;
	public Renderable frontLeftWheelNode;
	public Renderable rearRightWheelNode;
	public Renderable frontRightWheelNode;
	
	/**
	 * Copied into the body texture by drawLights on every render. CarPurchaseScreen.lightsOn
	 * chooses whether the On or the Off set is used.
	 */
	public Pixmap backLightsOnLeft;
	public Pixmap backLightsOnRight;
	public Pixmap backLightsOffLeft;
	public Pixmap backLightsOffRight;
	public Pixmap frontLightsOnRight;
	public Pixmap frontLightsOnLeft;
	public Pixmap frontLightsOffRight;
	public Pixmap frontLightsOffLeft;
	
	/**
	 * Angle in degrees fed to cosDegrees and sinDegrees in render. render only decrements it, so
	 * it keeps growing negative without wrapping.
	 */
	public float yaw = 0;
	public Renderable bodyNode;
	public boolean disposeOnSwitch;

	/**
	 * Supplies the model scales, the wheel and axle offsets, and the light positions in body
	 * texture pixels.
	 */
	public CarRegistry.CarData carSpec;
	public int carIndex;
	public SpriteModel bodyModel;
	public SpriteModel wheelModel;
	/**
	 * bodyTransform is the root. updateAxles rebuilds the front and rear axle transforms from it,
	 * and wheelSpinTransform is a scratch copy of an axle that is reused for all four wheels.
	 */
	public Transform bodyTransform;
	public Transform frontAxleTransform;
	public Transform rearAxleTransform;
	public Transform wheelSpinTransform;
	
	/**
	 * carIndex must be a valid index into CarRegistry.cars. disposeOnSwitch is also written to the spec's
	 * disposeOnSwitch flag.
	 */
	public CarActor(int carIndex, boolean disposeOnSwitch) {
		this.bodyNode = new Renderable();
		this.rearLeftWheelNode = new Renderable();
		this.frontLeftWheelNode = new Renderable();
		this.rearRightWheelNode = new Renderable();
		this.frontRightWheelNode = new Renderable();			
		this.disposeOnSwitch = disposeOnSwitch;
		this.carSpec = CarRegistry.cars.get(carIndex);
		this.carSpec.disposeOnSwitch = disposeOnSwitch;
		this.carIndex = carIndex;
		// Both models are loaded from folders named after the spec's shortId, each with its own
		// front scale from the spec.
		this.bodyModel = new SpriteModel("/models/car_" + carSpec.shortId + "/", null, null, null, carSpec.modelScaleFront, null, true, false, carSpec);
		this.wheelModel = new SpriteModel("/models/wheel_" + carSpec.shortId + "/", null, null, null, carSpec.wheelScaleFront, null, false, true, carSpec);		
		this.bodyTransform = new Transform();
		this.frontAxleTransform = new Transform();
		this.rearAxleTransform = new Transform();
		this.wheelSpinTransform = new Transform();
		
		// Only the body node gets an environment: gray ambient light at 0.4 plus one directional
		// light.
		this.bodyNode.environment = new com.badlogic.gdx.graphics.g3d.Environment();
		this.bodyNode.environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4F, 0.4F, 0.4F, 1));
		
		com.badlogic.gdx.graphics.g3d.environment.DirectionalLight light = new com.badlogic.gdx.graphics.g3d.environment.DirectionalLight();
		light.set(0.8F, 0.8F, 0.8F, -1F, -0.8F, -0.2F);
		this.bodyNode.environment.add(light);
		// This is the same material object the body model holds, so setting the white diffuse
		// changes the model's material. drawLights later reaches the texture through that same
		// material.
		this.bodyNode.material = this.bodyModel.textures[0].material;
		this.bodyNode.material.set(new ColorAttribute(ColorAttribute.createDiffuse(com.badlogic.gdx.graphics.Color.WHITE)));
		
		// Runs last because loadLights reads carSpec.shortId and disposeOnSwitch, and both are
		// assigned above.
		loadLights(carIndex);
	}
	
	/**
	 * Car 0 loads only back-left and front-right lights, all four images from its /models/car_00/
	 * folder. Its other four light fields stay null.
	 */
	public void loadLights(int carIndex) {
		if(carIndex == 0) {
			// Each Sprite is built only to take its pixmap. The disposeOnSwitch flag is passed
			// through to it.
			this.backLightsOnLeft = new Sprite("/models/car_00/back_lights_on.png", this.disposeOnSwitch, true).pixmap;
			this.backLightsOffLeft = new Sprite("/models/car_00/back_lights_off.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOnRight = new Sprite("/models/car_00/front_lights_on.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOffRight = new Sprite("/models/car_00/front_lights_off.png", this.disposeOnSwitch, true).pixmap;
		} else {
			// Cars other than 0 load eight images, with _L and _R suffixes, from their own shortId
			// folder.
			this.backLightsOnLeft = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_on_L.png", this.disposeOnSwitch, true).pixmap;
			this.backLightsOffLeft = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_off_L.png", this.disposeOnSwitch, true).pixmap;
			this.backLightsOnRight = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_on_R.png", this.disposeOnSwitch, true).pixmap;
			this.backLightsOffRight = new Sprite("/models/car_" + carSpec.shortId + "/back_lights_off_R.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOnLeft = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_on_L.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOffLeft = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_off_L.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOnRight = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_on_R.png", this.disposeOnSwitch, true).pixmap;
			this.frontLightsOffRight = new Sprite("/models/car_" + carSpec.shortId + "/front_lights_off_R.png", this.disposeOnSwitch, true).pixmap;
		}
	}

	public void dispose() {
			// The null checks are needed because car 0 leaves four light fields unset.
			if(this.backLightsOnLeft != null)
				this.backLightsOnLeft.dispose();
				
			if(this.backLightsOnRight != null)
				this.backLightsOnRight.dispose();
				
			if(this.backLightsOffLeft != null)
				this.backLightsOffLeft.dispose();
				
			if(this.backLightsOffRight != null)
				this.backLightsOffRight.dispose();
				
			if(this.frontLightsOnRight != null)
				this.frontLightsOnRight.dispose();
				
			if(this.frontLightsOnLeft != null)
				this.frontLightsOnLeft.dispose();
				
			if(this.frontLightsOffRight != null)
				this.frontLightsOffRight.dispose();
				
			if(this.frontLightsOffLeft != null)
				this.frontLightsOffLeft.dispose();
								
			// The model textures are released after the pixmaps, once for the body and once for
			// the wheels.
			bodyModel.releaseTexture();
			wheelModel.releaseTexture();
	}

	/**
	 * Each axle starts from a fresh copy of bodyTransform plus the spec's offset, so this must run
	 * after bodyTransform has been changed for the frame, as render does.
	 */
	public final void updateAxles() {
		frontAxleTransform.set(bodyTransform);
		frontAxleTransform.translate((this.carSpec.frontWheelOffset[0]), (this.carSpec.frontWheelOffset[1]), (this.carSpec.frontWheelOffset[2]));
		MatrixHelper.rotate(frontAxleTransform, 0, 0, 0);
		rearAxleTransform.set(bodyTransform);
		rearAxleTransform.translate((this.carSpec.rearWheelOffset[0]), (this.carSpec.rearWheelOffset[1]), (this.carSpec.rearWheelOffset[2]));
	}

	/**
	 * yaw drops by 1 each frame. The body is drawn before updateAxles so the axles follow
	 * this frame's body transform.
	 */
	public void render(SceneHolder sceneHolder) {
		bodyTransform.rotate(1, 0, -1, 0);
		yaw -= 1F;
		drawPart(sceneHolder, bodyNode, bodyModel, bodyTransform);
		updateAxles();
		// Rewrites the light regions of the body texture on every frame.
		drawLights();
		
		// wheelSpinTransform is reset from an axle before each pair of wheels, so the offset
		// applied for the left pair does not carry over into the right pair.
		wheelSpinTransform.set(frontAxleTransform);
		drawPart(sceneHolder, frontLeftWheelNode, wheelModel, wheelSpinTransform);
		// The offset follows yaw. At -90 degrees cos is 0 and sin is -1, so x is 0 and z is
		// +translateFrontAxis[1].
		MatrixHelper.translate(wheelSpinTransform, this.carSpec.translateFrontAxis[0] * MathUtil.cosDegrees(yaw), 0, -(this.carSpec.translateFrontAxis[1] * MathUtil.sinDegrees(yaw)));
		drawPart(sceneHolder, rearLeftWheelNode, wheelModel, wheelSpinTransform);
		
		wheelSpinTransform.set(rearAxleTransform);
		drawPart(sceneHolder, frontRightWheelNode, wheelModel, wheelSpinTransform);
		
		// At yaw 0, cos is 1 and sin is 0, so the offset is translateRearAxis[0] on x and 0 on z.
		MatrixHelper.translate(wheelSpinTransform, (this.carSpec.translateRearAxis[0]) * MathUtil.cosDegrees(yaw), 0F, -((this.carSpec.translateRearAxis[1]) * MathUtil.sinDegrees(yaw)));
		drawPart(sceneHolder, rearRightWheelNode, wheelModel, wheelSpinTransform);
	}

	/**
	 * All body and wheel draws go through here. The node's transform, material and mesh are
	 * overwritten from the arguments on each call.
	 */
	public final void drawPart(SceneHolder sceneHolder, Renderable node, SpriteModel model, Transform transform) {
		node.worldTransform.set(transform.getMatrix());
		node.material = model.textures[0].material;
		node.meshPart.set(model.mesh);
		sceneHolder.scene.render(node);
	}
	
	// paints the light pixmaps, on or off, onto the body texture
	public final void drawLights() {
		// Throws if the body material has no diffuse attribute or if that attribute is not a
		// TextureAttribute.
		Texture texture = ((TextureAttribute) bodyModel.textures[0].material.get(TextureAttribute.Diffuse)).textureDescription.texture;
		// CarPurchaseScreen.lightsOn picks the on or off images for all four lights.
		Pixmap backLights = CarPurchaseScreen.lightsOn ? this.backLightsOnLeft : this.backLightsOffLeft;
		
		// Only the left tail light is guarded. Exceptions from the other three draws reach the
		// caller. Car 0 has no right tail or left head light, so those are skipped.
		try {
			// Texture.draw uploads the pixmap into the texture at that pixel position. The float
			// coordinates are truncated by the cast, so 12.7 becomes 12.
			texture.draw(backLights, (int) this.carSpec.tailLightLeft[0], (int) this.carSpec.tailLightLeft[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		backLights = CarPurchaseScreen.lightsOn ? this.backLightsOnRight : this.backLightsOffRight;
		
		if(backLights != null)
			texture.draw(backLights, (int) this.carSpec.tailLightRight[0], (int) this.carSpec.tailLightRight[1]);
		
		Pixmap frontLights = CarPurchaseScreen.lightsOn ? this.frontLightsOnLeft : this.frontLightsOffLeft;
		if(frontLights != null)
			texture.draw(frontLights, (int) this.carSpec.headlightLeft[0], (int) this.carSpec.headlightLeft[1]);
		frontLights = CarPurchaseScreen.lightsOn ? this.frontLightsOnRight : this.frontLightsOffRight;
		// No null check is needed here, because loadLights sets both right head light images for
		// every car.
		texture.draw(frontLights, (int) this.carSpec.headlightRight[0], (int) this.carSpec.headlightRight[1]);
	}
}
