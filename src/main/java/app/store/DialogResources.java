package app.store;

import c.a.a.f.Texture;
import c.a.a.f.a.NinePatch;
import c.a.a.f.a.TextureAtlas;
import c.a.a.i.a.a.NinePatchDrawable;
import c.c.a.SkeletonData;
import c.c.a.SkeletonJson;
import app.game.Sprite;

public class DialogResources {
  
  public static TextureAtlas skeletonAtlas;
  
  public static SkeletonData skeleton ;
  
  public static NinePatchDrawable  greenButtonSkin;
  public static NinePatchDrawable  buttonSkin;
  public static NinePatchDrawable  boxSkin;
  
  public static TextMetrics  dialogFont;
  
 
 
  /**
   * Loads the nine-patch skins and the dialog font, then the skeleton.
   */
  public static void initAssets() {
	
    
	  Texture boxTexture = new Texture("images/dialogBox/boxpatch_9v3.png");
	  // Each border is widened by 10, giving 182, 203, 90 and 105.
	  NinePatch bPatch = new NinePatch(boxTexture, 172+10, 193+10, 80+10, 95+10);
    
    
    Texture btnTexture = new Texture("images/dialogBox/buttonpatch.9.png");
    NinePatch normalPatch = new NinePatch(btnTexture, 23, 24, 20, 19);
    
    Texture greenTexture = new Texture("images/dialogBox/buttonpatchGreen.9.png");
    NinePatch glewN = new NinePatch(greenTexture, 23, 24, 20, 19);
    
    boxSkin = new NinePatchDrawable(bPatch);
    buttonSkin = new NinePatchDrawable(normalPatch);
    greenButtonSkin = new NinePatchDrawable(glewN);
    dialogFont = new TextMetrics("images/fonts/dialogueBoxFont/font");
 
    
    initSkeleton();
   
  }
  
  public static void initSkeleton() {
    skeletonAtlas = Sprite.loadRegion("images/dialogBox/keyBoardSkeleton/skeleton"
        + ".atlas");
    SkeletonJson json = new SkeletonJson(skeletonAtlas);
    // The scale must be set before readSkeletonData, which applies it while reading.
    json.setScale(.2f);
    skeleton = json.readSkeletonData(c.a.a.g_2.e.a("images/dialogBox/keyBoardSkeleton/skeleton"
        + ".json"));
   
  }
  
}
