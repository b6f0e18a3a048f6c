package app.car;

import app.game.ObjectList;
import app.game.Registry;
import app.game.Storage;
import c.a.a.f.b.c.a_2;
import c.a.a.g_2;
import c.a.a.j.m;
import c.a.a.j.o;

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

		public float[] rotationPivot;
		
		public float[] bodyPosition;
		
		public float[] wheelPosition;
		
		public float[] modelOrigin;

		public String name;

		public String shortId;

		public String subscriptionBackup;

		public String productId;

		public String dynamicId;

		public String price;
		
		public float pitch;
		
		public boolean featured;

		public CarActor instance = null;

		public boolean highlighted = false;
		
		public a_2 bodyModel;
		
		public a_2 wheelModel;

		/**
		 * Strips every 'f', so "1.5f,2f" gives [1.5, 2]; an empty or non-numeric part throws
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

		public static float[] readFloats(o json)
		{
			final float[] floats = new float[json.j];

			for (int i = 0; i < json.j; ++i)
			{
				floats[i] = json.a(i);
			}

			return floats;
		}


		public CarData(o jsonData)
		{
			name = jsonData.f("name");

			// Drops "car" from the key, so "car12" gives "12"; this value keys carsByDynamicId.
			shortId = jsonData.e.replace("car", "");

			System.out.println("caR: " + name);

			subscriptionBackup = jsonData.f("subscriptionBackUp");

			productId = jsonData.f("productID");
			
			pitch = jsonData.d("pitch");

			// A failed dynamicID read leaves an empty string, so later equals calls are not made
			// on a missing value.
			try
			{
				dynamicId = jsonData.f("dynamicID");
			}
			catch(Exception e)
			{
				dynamicId = "";

				e.printStackTrace();
			}

			price = jsonData.f("price");

			frontWheelOffset = parseFloats(jsonData.f("offsetFrontWheel"));

			rearWheelOffset = parseFloats(jsonData.f("offsetRearWheel"));

			frontWheelOffsetInGame = parseFloats(jsonData.f("offsetFrontWheelInGame"));

			rearWheelOffsetInGame = parseFloats(jsonData.f("offsetRearWheelInGame"));

			modelScaleFront = readFloats(jsonData.a("modelScale").b(0));

			wheelScaleFront = readFloats(jsonData.a("wheelScale").b(0));

			modelScaleRear = readFloats(jsonData.a("modelScale").b(1));

			wheelScaleRear = readFloats(jsonData.a("wheelScale").b(1));

			headlightLeft = readFloats(jsonData.a("lights").a("headlLeft"));

			headlightRight = readFloats(jsonData.a("lights").a("headRight"));

			tailLightLeft = readFloats(jsonData.a("lights").a("tailLeft"));

			tailLightRight = readFloats(jsonData.a("lights").a("tailRight"));

			translateFrontAxis = readFloats(jsonData.a("translateAboutGlobalAxisFront"));

			translateRearAxis = readFloats(jsonData.a("translateAboutGlobalAxisRear"));

			translateFrontAxisInGame = readFloats(jsonData.a("translateAboutGlobalAxisFrontInGame"));

			translateRearAxisInGame = readFloats(jsonData.a("translateAboutGlobalAxisRearInGame"));
			
			// Featured state comes from storage under the product ID and defaults to false.
			featured = Boolean.parseBoolean(Storage.readWithDefault(productId, "false"));
		}
	}
	
	public static String productIdForDynamicId(String dynamicId)
	{
		for(int i = 0; i < cars.size(); i++)
		{
			if(cars.get(i).dynamicId.equals(dynamicId))
			{
				return cars.get(i).productId;
			}
		}

		// Returns an empty string when no car has that dynamicId.
		return "";
	}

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

	public static void load()
	{
		cars = new ObjectList<>();

		// carsByDynamicId is not recreated here; put overwrites entries with the same shortId.
		carsByProductId = new Registry<>();

		o json = new m().a(g_2.e.a("carsJson.json"));

		for (int i = 0; i < json.j; ++i)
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
			// A duplicate productId leaves the later car in the map.
			carsByProductId.put(cars.get(i).productId, cars.get(i));

			carsByDynamicId.put(cars.get(i).shortId, cars.get(i));
		}
	}

	public static void updateAll()
	{
		final int size = cars.size();

		for (int i = 0; i < size; ++i)
		{
			if (cars.get(i).instance != null)
			{
				try
				{
					// A failure for one car is printed and the loop continues with the rest.
					cars.get(i).instance.disposeLights();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
