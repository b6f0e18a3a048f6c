package app.car;

public class CarLoader implements Runnable
{
    public final CarPurchaseScreen loader;

    public CarLoader(CarPurchaseScreen loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        for (int i = loader.initialIndex; i < CarRegistry.cars.size(); ++i)
        {
            // Stops as soon as the screen is disposed, leaving the remaining slots unfilled.
            if (loader.disposed) return;

            if (CarRegistry.cars.get(i).instance == null)
            {
                // The flag is true only when the selected index is past the free limit.
                loader.carModels[i] = new CarActor(i, loader.selectedIndex > CarPurchaseScreen.freeCarLimit);
            }
            else
            {
                System.out.println(" was saved: " + i);

                loader.carModels[i] = CarRegistry.cars.get(i).instance;
            }

            // Only cars up to the free limit keep their model cached on the registry entry
            if(i <= CarPurchaseScreen.freeCarLimit)
            {
                // Cars beyond the limit get a new actor on every run.
                CarRegistry.cars.get(i).instance = loader.carModels[i];
            }
        }
    }
}
