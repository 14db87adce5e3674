import static org.junit.jupiter.api.Assertions.*;

import java.util.function.DoubleUnaryOperator;
import org.junit.jupiter.api.Test;

class GalaxyTest {

    @Test
    void velocitiesMatchValuesWorkedByHand() {
        Galaxy gal = new Galaxy(0.01, 5000, 21.65, 1.0, 3.0, 0, 0);
        // Halo at r = a: v^2 = 4 pi G rho a^2 (1 - pi/4) = 2986.7.
        assertEquals(54.650, gal.haloVel(5000), 1e-3);
        // Disk at r = 2h (x = 1), from tabulated I0 K0 - I1 K1 = 0.192866 and Sigma0 = 140:
        // v^2 = 4 pi G 140 * 3000 * 0.192866 = 4509.4.
        assertEquals(67.153, gal.diskVel(6000), 1e-3);
        assertEquals(0, gal.bulgeVel(6000));
        // Bulge: v = sqrt(G M r) / (r + a) = sqrt(4.43e10) / 2000.
        gal.setBulge(1e10, 1000);
        assertEquals(105.238, gal.bulgeVel(1000), 1e-3);
        double h = gal.haloVel(1000), d = gal.diskVel(1000), b = gal.bulgeVel(1000);
        assertEquals(Math.sqrt(h * h + d * d + b * b), gal.totVel(1000), 1e-9);
        // Four times the M/L doubles the disk velocity; setHalo replaces the halo.
        gal.setDisk(4.0);
        assertEquals(2 * 67.153, gal.diskVel(6000), 2e-3);
        gal.setHalo(0.04, 5000);
        assertEquals(2 * 54.650, gal.haloVel(5000), 2e-3);
    }

    @Test
    void besselBranchesMeetAtTheirSplits() {
        Galaxy gal = new Galaxy(0, 1, 21.4, 3, 2.7, 0, 0);
        DoubleUnaryOperator[] below375 = {gal::bessI0, gal::bessI1}, below2 = {gal::bessK0, gal::bessK1};
        for (DoubleUnaryOperator f : below375) {
            assertEquals(f.applyAsDouble(3.7499), f.applyAsDouble(3.75), 1e-3 * Math.abs(f.applyAsDouble(3.7499)));
        }
        for (DoubleUnaryOperator f : below2) {
            assertEquals(f.applyAsDouble(1.9999), f.applyAsDouble(2), 1e-3 * f.applyAsDouble(1.9999));
        }
        // The disk changes smoothly across r = 7.5 h, where x = r / (2h) = 3.75.
        assertEquals(gal.diskVel(20200), gal.diskVel(20300), 1);
        assertTrue(gal.diskVel(20400) < gal.diskVel(20000));
    }
}
