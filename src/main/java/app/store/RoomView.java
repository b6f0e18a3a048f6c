package app.store;

public class RoomView {
    public c.c.a.k_2 level;
    public c.c.a.o entityList;
    public Vector3 topLeft;
    public Vector3 topRight;
    public Vector3 bottomLeft;
    public Vector3 bottomRight;

    /**
     * The index is built once here, so call indexLevel again after the level's contents change.
     */
    public RoomView(c.c.a.k_2 level) {
        topLeft = new Vector3();
        topRight = new Vector3();
        bottomLeft = new Vector3();
        bottomRight = new Vector3();
        entityList = new c.c.a.o();
        this.level = level;
        indexLevel();
    }

    /**
     * Returns "" when nothing is hit, whereas MathUtil.labelAt returns null.
     */
    public String labelAt(float x, float y) {
        if (entityList.a(x, y)) {
            c.c.a.a.b_2 obj = entityList.b(x, y);
            if (obj != null) {
                return obj.f();
            }
        }
        return "";
    }

    public void indexLevel() {
        entityList.a(level, true);
    }

    public void onDraw(c.a.a.f.a.c_2 container, Vector3 vector3) {
    }

    public boolean hasEntityAt(float x, float y) {
        return entityList.a(x, y) && entityList.b(x, y) != null;
    }

    public c.c.a.k_2 getLevel() {
        return level;
    }
}
