package app.store;

import app.game.ObjectList;
import app.game.Sprite;

public class OfferPanel {
   public ObjectList<Touch> queue = new ObjectList<>();
   public Touch current;
   public static BitmapFont font;

   public OfferPanel() {
      font = Sprite.font;
   }

   /**
    * Advances only the head of the queue. Each call moves it by its velocity and subtracts the
    * wall-clock milliseconds since the previous call from its timeLeft.
    */
   public void update() {
      if (this.current == null) {
         return;
      } else {
         this.current.start.x += this.current.velocity.x;
         this.current.start.y += this.current.velocity.y;
         long now = System.currentTimeMillis();
         this.current.timeLeft = (int)(this.current.timeLeft - (now - this.current.timestamp));
         this.current.timestamp = now;
         if (this.current.timeLeft <= 0) {
            // When timeLeft reaches zero the head is dropped, and the next queued entry, if there
            // is one, becomes current.
            this.queue.removeAt(0);
            if (this.queue.size() <= 0) {
               this.current = null;
            } else {
               this.current = this.queue.get(0);
            }
         }

      }
   }

   public void paint(com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch batch) {
      if (this.current != null && font != null) {
         // Positions are kept scaled by 1000, so a stored x of 250000 draws at 250.
         font.drawText(this.current.text, batch, this.current.start.x / 1000.0F, this.current.start.y / 1000.0F);
      }
   }
}
