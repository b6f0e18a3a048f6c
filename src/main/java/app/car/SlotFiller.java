package app.car;

public class SlotFiller implements Runnable
{
  public final SubscriptionScreen owner;
  public final int index;
  
  public SlotFiller(SubscriptionScreen owner, int index) {
    this.owner = owner;
    this.index = index;
  }
  
  /**
   * Fills slot index. The flag is whether owner.currentIndex exceeds CarPurchaseScreen.freeCarLimit.
   */
  public void run()
  {
    owner.carModels[index] = new CarActor(index, owner.currentIndex > CarPurchaseScreen.freeCarLimit);
  }
}
