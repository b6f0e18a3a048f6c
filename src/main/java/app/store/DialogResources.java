/*
 * Loads the dialog box's nine-patch skins, font and keyboard skeleton into statics that the dialog
 * code reads. initAssets must run before any of them is used, and it ends by loading the skeleton.
 */
package app.store;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import app.game.Sprite;

public class DialogResources {
  
  public static TextureAtlas skeletonAtlas;
  
  public static SkeletonData skeleton ;
  
  public static NinePatchDrawable  greenButtonSkin;
  public static NinePatchDrawable  buttonSkin;
  public static NinePatchDrawable  boxSkin;
  
  public static BitmapFont  dialogFont;
  
 
 
  public static void initAssets() {
	
    
	  Texture boxTexture = new Texture("images/dialogBox/boxpatch_9v3.png");
	  // NinePatch takes the left, right, top and bottom split sizes in pixels, and each box inset
	  // here is widened by 10.
	  NinePatch boxPatch = new NinePatch(boxTexture, 172+10, 193+10, 80+10, 95+10);
    
    
    Texture btnTexture = new Texture("images/dialogBox/buttonpatch.9.png");
    // The normal and green button textures share one set of split sizes.
    NinePatch normalPatch = new NinePatch(btnTexture, 23, 24, 20, 19);
    
    Texture greenTexture = new Texture("images/dialogBox/buttonpatchGreen.9.png");
    NinePatch greenPatch = new NinePatch(greenTexture, 23, 24, 20, 19);
    
    boxSkin = new NinePatchDrawable(boxPatch);
    buttonSkin = new NinePatchDrawable(normalPatch);
    greenButtonSkin = new NinePatchDrawable(greenPatch);
    dialogFont = new BitmapFont("images/fonts/dialogueBoxFont/font");
 
    
    initSkeleton();
   
  }
  
  public static void initSkeleton() {
    skeletonAtlas = Sprite.loadAtlasFile("images/dialogBox/keyBoardSkeleton/skeleton"
        + ".atlas");
    // The atlas loads first because SkeletonJson resolves the skeleton's attachments from it, and
    // the scale shrinks the skeleton to a fifth.
    SkeletonJson json = new SkeletonJson(skeletonAtlas);
    json.setScale(.2f);
    skeleton = json.readSkeletonData(com.badlogic.gdx.Gdx.files.internal("images/dialogBox/keyBoardSkeleton/skeleton"
        + ".json"));
   
  }
  
}
