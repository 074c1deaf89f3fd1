package d.a0;

public class a extends n_2 {
    /**
     * Calls K(1), then adds c_2(2), b_2 and c_2(1) in that order.
     */
    public a() {
        K(1);
        I(new d.a0.c_2(2));
        I(new d.a0.b_2());
        I(new d.a0.c_2(1));
    }
}
