/**
 * Node of a singly linked list of measured points.
 */
public class rotdata {

    public double radius=0, // Radius in kpc.
            v_rot=0, // Rotation velocity in km.s^-1.
            error=0;    // Measurement error in km.s^-1.

    public rotdata next;

    /**
     * Makes the zero-valued tail node.
     */
    rotdata() {
        super();
    }

    rotdata(double r, double v, double e, rotdata n) {
        radius=r;
        v_rot=v;
        error=e;
        next=n;
    }

}
