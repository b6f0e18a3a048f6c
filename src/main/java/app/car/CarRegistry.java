/*
 * Loads car definitions from the internal carsJson.json file into the cars list and two
 * registries. One registry is keyed by product id, and carsByDynamicId is keyed by shortId. Each
 * CarData reads its offsets from comma-separated strings or JSON arrays and takes its featured
 * flag from Storage. The lookups and disposeAll work on whatever load last built.
 */
package app.car;

import app.game.ObjectList;
import app.game.Registry;
import app.game.Storage;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class CarRegistry
{
	public static ObjectList<CarData> cars = new ObjectList<>();

	public static Registry<String, CarData> carsByProductId = new Registry<>();
	
	public static Registry<String, CarData> carsByDynamicId = new Registry<>();

	public static class CarData
	{
		public float[] modelScaleFront;

		public float[] wheelScaleFront;

		public float[] modelScaleRear;

		public float[] wheelScaleRear;

		public float[] frontWheelOffset;

		public float[] rearWheelOffset;

		public float[] frontWheelOffsetInGame;

		public float[] rearWheelOffsetInGame;

		public float[] translateFrontAxis;

		public float[] translateRearAxis;

		public float[] translateFrontAxisInGame;

		public float[] translateRearAxisInGame;

		public float[] headlightLeft;

		public float[] headlightRight;

		public float[] tailLightLeft;

		public float[] tailLightRight;

		public float[] wheelSize;
		
		public float[] bodySize;
		
		public float[] bodyVertices;
		
		public float[] wheelVertices;

		public String name;

		public String shortId;

		public String subscriptionBackup;

		public String productId;

		public String dynamicId;

		public String price;
		
		public float pitch;
		
		public boolean featured;

		public CarActor instance = null;

		public boolean disposeOnSwitch = false;
		
		public MeshPart wheelMesh;
		
		public MeshPart bodyMesh;

		/**
		 * Removes every 'f' before splitting on commas, so "1.5f, 2f" becomes [1.5, 2.0].
		 * Float.parseFloat trims the space after each comma, and an empty string throws
		 * NumberFormatException.
		 */
		public static float[] parseFloats(String commaSeparatedValues)
		{
			String[] components = commaSeparatedValues.replaceAll("f", "").trim().split(",");

			float[] result = new float[components.length];

			for (int i = 0; i < components.length; ++i)
			{
				result[i] = Float.parseFloat(components[i]);
			}

			return result;
		}

		/**
		 * Produces one float per child of the JSON value, in order, through getFloat.
		 */
		public static float[] readFloats(JsonValue json)
		{
			final float[] floats = new float[json.size];

			for (int i = 0; i < json.size; ++i)
			{
				floats[i] = json.getFloat(i);
			}

			return floats;
		}


		public CarData(JsonValue jsonData)
		{
			name = jsonData.getString("name");

			// This is the JSON entry's key with each "car" removed, so a key of car12 gives 12.
			shortId = jsonData.name.replace("car", "");

			System.out.println("caR: " + name);

			subscriptionBackup = jsonData.getString("subscriptionBackUp");

			productId = jsonData.getString("productID");
			
			pitch = jsonData.getFloat("pitch");

			// Only dynamicID is optional: any failure reading it leaves an empty string, while
			// failures on the other keys propagate out of the constructor.
			try
			{
				dynamicId = jsonData.getString("dynamicID");
			}
			catch(Exception e)
			{
				dynamicId = "";

				e.printStackTrace();
			}

			price = jsonData.getString("price");

			frontWheelOffset = parseFloats(jsonData.getString("offsetFrontWheel"));

			rearWheelOffset = parseFloats(jsonData.getString("offsetRearWheel"));

			frontWheelOffsetInGame = parseFloats(jsonData.getString("offsetFrontWheelInGame"));

			rearWheelOffsetInGame = parseFloats(jsonData.getString("offsetRearWheelInGame"));

			// modelScale and wheelScale each hold two arrays, with index 0 for the front and index
			// 1 for the rear.
			modelScaleFront = readFloats(jsonData.get("modelScale").get(0));

			wheelScaleFront = readFloats(jsonData.get("wheelScale").get(0));

			modelScaleRear = readFloats(jsonData.get("modelScale").get(1));

			wheelScaleRear = readFloats(jsonData.get("wheelScale").get(1));

			headlightLeft = readFloats(jsonData.get("lights").get("headlLeft"));

			headlightRight = readFloats(jsonData.get("lights").get("headRight"));

			tailLightLeft = readFloats(jsonData.get("lights").get("tailLeft"));

			tailLightRight = readFloats(jsonData.get("lights").get("tailRight"));

			translateFrontAxis = readFloats(jsonData.get("translateAboutGlobalAxisFront"));

			translateRearAxis = readFloats(jsonData.get("translateAboutGlobalAxisRear"));

			translateFrontAxisInGame = readFloats(jsonData.get("translateAboutGlobalAxisFrontInGame"));

			translateRearAxisInGame = readFloats(jsonData.get("translateAboutGlobalAxisRearInGame"));
			
			// Boolean.parseBoolean returns true only for "true", ignoring case, so any other
			// stored value, and the default, give false.
			featured = Boolean.parseBoolean(Storage.readWithDefault(productId, "false"));
		}
	}
	
	/**
	 * Linear scan that returns the first match's productId, or an empty string when no car
	 * matches.
	 */
	public static String productIdForDynamicId(String dynamicId)
	{
		for(int i = 0; i < cars.size(); i++)
		{
			if(cars.get(i).dynamicId.equals(dynamicId))
			{
				return cars.get(i).productId;
			}
		}

		return "";
	}

	/**
	 * Turns each registry key into a String with String.valueOf, in the order keys returns them.
	 */
	public static String[] getProductIds()
	{
		final Object[] carIds = carsByProductId.keys();

		int k = 0;

		String[] ids = new String[carIds.length];

		for (Object id : carIds)
		{
			ids[k++] = String.valueOf(id);
		}

		return ids;
	}

	/**
	 * Replaces cars and carsByProductId with empty containers before parsing. Indexing runs only
	 * after every car is parsed, so a JSON error leaves carsByProductId empty.
	 */
	public static void load()
	{
		cars = new ObjectList<>();

		carsByProductId = new Registry<>();

		JsonValue json = new JsonReader().parse(Gdx.files.internal("carsJson.json"));

		for (int i = 0; i < json.size; ++i)
		{
			final CarData car = new CarData(json.get(i));

			// The first five cars are always marked and stored as featured
			if(i <= 4)
			{
				car.featured = true;

				Storage.write(car.productId, "true");
			}

			cars.add(car);
		}

		for (int i = 0; i < cars.size(); ++i)
		{
			carsByProductId.put(cars.get(i).productId, cars.get(i));

			carsByDynamicId.put(cars.get(i).shortId, cars.get(i));
		}
	}

	/**
	 * Disposes each cached instance, printing and swallowing any exception so one failure does not
	 * stop the rest. The instance references are left set.
	 */
	public static void disposeAll()
	{
		final int size = cars.size();

		for (int i = 0; i < size; ++i)
		{
			if (cars.get(i).instance != null)
			{
				try
				{
					cars.get(i).instance.dispose();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
