/*
 * Makes sure the car entry at carIndex has an actor. It creates one only when the entry has none,
 * then links the entry to array slot carIndex - 1.
 */
package app.car;

public final class SlotBinder implements Runnable {
   public final int carIndex;

   public SlotBinder(int carIndex) {
      this.carIndex = carIndex;
   }

   @Override
   public void run() {
      if (CarRegistry.cars.get(this.carIndex).instance == null) {
         GameMain.cars[this.carIndex - 1] = new CarActor(this.carIndex, false);
      }

      // The entry is always pointed at the array slot; index 3 maps to cars[2].
      CarRegistry.cars.get(this.carIndex).instance = GameMain.cars[this.carIndex - 1];
   }
}
