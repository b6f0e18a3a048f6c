/*
 * Fills the purchase screen's carModels from initialIndex to the end of the registry. It reuses a
 * CarActor already cached on the registry entry, or builds a new one. It runs as a Runnable.
 */
package app.car;

public class CarLoader implements Runnable
{
    public final CarPurchaseScreen screen;

    public CarLoader(CarPurchaseScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        for (int i = screen.initialIndex; i < CarRegistry.cars.size(); ++i)
        {
            // Checked before each car, so disposing the screen stops loading part way through.
            if (screen.disposed) return;

            if (CarRegistry.cars.get(i).instance == null)
            {
                screen.carModels[i] = new CarActor(i, screen.selectedIndex > CarPurchaseScreen.freeCarLimit);
            }
            else
            {
                System.out.println(" was saved: " + i);

                screen.carModels[i] = CarRegistry.cars.get(i).instance;
            }

            // Only cars up to the free limit keep their model cached on the registry entry
            if(i <= CarPurchaseScreen.freeCarLimit)
            {
                CarRegistry.cars.get(i).instance = screen.carModels[i];
            }
        }
    }
}
