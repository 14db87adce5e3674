/**
 * Computes model circular velocities in km/s at a radius in parsecs for a galaxy made of a cored
 * halo, a disk and a bulge, and totVel combines the three in quadrature. The constructor converts
 * the disk scale radius from kiloparsecs to parsecs and caches the disk central surface density
 * from the surface brightness and mass-to-light ratio. setDisk must rebuild that cache, while the
 * halo and bulge setters only store values that the velocity methods read on each call. The disk
 * curve depends on the four Bessel routines at the end, each of which switches between a
 * small-argument polynomial and a large-argument form.
 */
public class Galaxy {

    double halorhoc, // Core density of halo, in Msun/pc^3.
            haloa;      // Core radius of halo, in parsecs.

    double diskmu0, // Disk central surface brightness, in B mag/arcsec^2.
            diskh;      // Disk scale radius, in parsecs.

    double diskmonl; // Disk mass to light ratio, solar units Msun/Lsun.

    final double G = 0.00430; // (pc/Msun)(km/s)^2.

    /**
     * Derived rather than set directly: the constructor and setDisk rebuild it from diskmonl and
     * diskmu0, so a write to diskmonl alone leaves it stale.
     */
    double diskSig0; // Central surface density, in solar units
    // (Msun/pc^2).

    double bulgemass, // Mass of Bulge, in Msun.
            bulgea;     // scale length of Bulge, in Parsecs.

    Galaxy(double halorhoc, double haloa,
            double diskmu0, double diskMonL, double diskhKpc,
            double bulgemass, double bulgea) {
        this.halorhoc = halorhoc;
        this.haloa = haloa;
        this.diskmu0 = diskmu0;
        this.diskmonl = diskMonL;
        // Callers pass kiloparsecs, but every velocity method works in parsecs, so 3 kpc is stored
        // as 3000.
        this.diskh = diskhKpc * 1000;
        this.bulgemass = bulgemass;
        this.bulgea = bulgea;

        // Each magnitude fainter than 21.65 divides the density by 10^0.4, about 2.51. Example:
        // diskmu0 = 21.65 with diskMonL = 1 gives 140; diskmu0 = 22.65 with diskMonL = 2 gives 280
        // * 0.398, about 111 Msun/pc^2.
        diskSig0 = diskMonL * 140 * java.lang.Math.pow(10., -0.4 * (diskmu0 - 21.65));
    }

    public void setHalo(double halorhoc, double haloa) {
        this.halorhoc = halorhoc;
        this.haloa = haloa;
    }

    public void setBulge(double bulgemass, double bulgea) {
        this.bulgemass = bulgemass;
        this.bulgea = bulgea;
    }

    /**
     * diskmu0 is kept and diskSig0 is rebuilt with the new ratio; without this step diskVel would
     * go on using the old density.
     */
    public void setDisk(double diskMonL) {
        this.diskmonl = diskMonL;
        diskSig0 = diskMonL * 140 * java.lang.Math.pow(10., -0.4 * (diskmu0 - 21.65));
    }


    public double haloVel(double radius) {
        // Returns circular velocity in km/s, radius in parsecs.
        double r = radius, v2, vel;

        // For r much larger than haloa the bracket tends to 1. Example: halorhoc = 0.01 and haloa
        // = 5000 give v2 of about 13500, so the curve flattens near 116 km/s.
        v2 = 4 * Math.PI * G * haloa * haloa * halorhoc * (1. - (haloa / r) * Math.atan(r / haloa));

        // At radius 0, haloa/r is infinite while atan(0) is 0, so v2 is NaN. This test is false
        // for NaN as well as for zero or negative values, so the curve starts at 0 instead of
        // passing NaN on.
        if (v2 > 0.) {
            vel = Math.sqrt(v2);
        } else {
            vel = 0.;
        }
        return (vel);
    }

    public double bulgeVel(double radius) {
        // Returns circular velocity in km/s, radius in parsecs.
        double r = radius, v2;

        v2 = G * bulgemass * r;

        // This gives v^2 = G*M*r/(r+a)^2, with no guard. Example: bulgemass 1e10 and bulgea 1000
        // at r = 1000 give sqrt(4.3e10)/2000, about 103.7 km/s. With zero mass the result is 0 at
        // any positive radius.
        return (Math.sqrt(v2) / (r + bulgea));
    }

    public double diskVel(double radius) {
        // Returns circular velocity in km/s, radius in parsecs.

        double x = radius / (2 * diskh), v2, vel;

        // All four Bessel functions are taken at x = R/(2h), so R = 6000 pc with diskh = 3000
        // gives x = 1. At radius 0 the log terms in bessK0 and bessK1 make the product non-finite,
        // and the guard below returns 0.
        v2 = 4 * Math.PI * G * diskSig0 * diskh * x * x * (bessI0(x) * bessK0(x) - bessI1(x) * bessK1(x));

        if (v2 > 0.) {
            vel = Math.sqrt(v2);
        } else {
            vel = 0.;
        }
        return (vel);
    }

    public double totVel(double radius) {
        // Returns circular velocity in km/s, radius in parsecs.

        double r = radius;

        // Example: disk 100, halo 100 and bulge 0 km/s give sqrt(20000), about 141.4 km/s.
        return (Math.sqrt(Math.pow(diskVel(r), 2) + Math.pow(haloVel(r), 2) + Math.pow(bulgeVel(r), 2)));
    }

    //*********************************************
    // Bessel function routines.

    public double bessI0(double x) {
        double y, result;
        double[] p1 = {0, 1.0, 3.5156229, 3.0899424,
                1.2067492, 0.2659732, 0.0360768, 0.0045813};
        double[] p2 = {0, 0.39894228, 0.01328592,
                0.00225319, -0.00157565, 0.00916281,
                -0.02057706, 0.02635537, -0.01647633,
                0.00392377};
        // Below |x| = 3.75 this is a polynomial in (x/3.75)^2. Above it, exp(|x|)/sqrt(|x|) is
        // multiplied by a polynomial in 3.75/|x|, and that branch returns directly without setting
        // result.
        if (java.lang.Math.abs(x) < 3.75) {
            y = java.lang.Math.pow((x / 3.75), 2);
            result = p1[1] + y * (p1[2] + y * (p1[3] + y * (p1[4] + y * (p1[5] + y * (p1[6] + y * p1[7])))));
        } else {
            return (java.lang.Math.exp(java.lang.Math.abs(x)) / java.lang.Math.sqrt(java.lang.Math.abs(x)) *
                    (p2[1] + (3.75 / java.lang.Math.abs(x)) *
                            (p2[2] + (3.75 / java.lang.Math.abs(x)) *
                                    (p2[3] + (3.75 / java.lang.Math.abs(x)) *
                                            (p2[4] + (3.75 / java.lang.Math.abs(x)) *
                                                    (p2[5] + (3.75 / java.lang.Math.abs(x)) *
                                                            (p2[6] + (3.75 / java.lang.Math.abs(x)) *
                                                                    (p2[7] + (3.75 / java.lang.Math.abs(x)) *
                                                                            (p2[8] + (3.75 / java.lang.Math.abs(x)) * p2[9])))))))));
        }
        return (result);
    }


    public double bessI1(double x) {
        double y, result;
        double[] p1 = {0, 0.5, 0.87890594, 0.51498869,
                0.15084934, 0.02658733, 0.00301532, 0.00032411};
        double[] p2 = {0, 0.39894228, -0.03988024,
                -0.00362018, 0.00163801, -0.01031555,
                0.02282967, -0.02895312, 0.01787654,
                -0.00420059};
        // The small branch multiplies by x, so its sign follows x; the large branch uses only |x|.
        if (java.lang.Math.abs(x) < 3.75) {
            y = (x / 3.75) * (x / 3.75);
            result = x * (p1[1] + y * (p1[2] + y * (p1[3] + y * (p1[4] + y * (p1[5] + y * (p1[6] + y * p1[7]))))));
        } else {
            return (java.lang.Math.exp(java.lang.Math.abs(x)) / java.lang.Math.sqrt(java.lang.Math.abs(x)) *
                    (p2[1] + (3.75 / java.lang.Math.abs(x)) *
                            (p2[2] + (3.75 / java.lang.Math.abs(x)) *
                                    (p2[3] + (3.75 / java.lang.Math.abs(x)) *
                                            (p2[4] + (3.75 / java.lang.Math.abs(x)) *
                                                    (p2[5] + (3.75 / java.lang.Math.abs(x)) *
                                                            (p2[6] + (3.75 / java.lang.Math.abs(x)) *
                                                                    (p2[7] + (3.75 / java.lang.Math.abs(x)) *
                                                                            (p2[8] + (3.75 / java.lang.Math.abs(x)) * p2[9])))))))));
        }
        return (result);
    }

    public double bessK0(double x) {
        double result, y;
        double[] p1 = {0, -0.57721566, 0.4227842,
                0.23069756, 0.0348859, 0.00262698,
                0.0001075, 0.0000074},
                p2 = {0, 1.25331414, -0.07832358,
                        0.02189568, -0.01062446, 0.00587872,
                        -0.0025154, 0.00053208};
        // Requires x > 0, since log(x/2) is negative infinity at 0 and NaN below 0. Under 2 the
        // log times I0(x) is subtracted from a polynomial in x^2/4. From 2 up the result is
        // exp(-x)/sqrt(x) times a polynomial in 2/x, which decays toward 0.
        if (x < 2) {
            y = (x * x / 4);
            result = -java.lang.Math.log(x / 2) * bessI0(x) +
                    (p1[1] + y * (p1[2] + y * (p1[3] + y * (p1[4] + y * (p1[5] + y * (p1[6] + y * p1[7])))))) ;
        } else {
            return (java.lang.Math.exp(-x) / java.lang.Math.sqrt(x) *
                    (p2[1] + (2 / x) *
                            (p2[2] + (2 / x) *
                                    (p2[3] + (2 / x) *
                                            (p2[4] + (2 / x) *
                                                    (p2[5] + (2 / x) * (p2[6] + (2 / x) * p2[7])))))));
        }
        return (result);
    }


    public double bessK1(double x) {
        double result, y;
        double[] p1 = {0, 1.0, 0.15443144, -0.67278579,
                -0.18156897, -0.01919402, -0.00110404,
                -0.00004686},
                p2 = {0, 1.25331414, 0.23498619,
                        -0.0365562, 0.01504268, -0.00780353,
                        0.00325614, -0.00068245};
        // Splits at x = 2 in the same way as bessK0. Its small form divides a polynomial by x, so
        // it grows like 1/x as x nears 0.
        if (x < 2) {
            y = (x * x / 4);
            result = java.lang.Math.log(x / 2) * bessI1(x) +
                    (1 / x) * (p1[1] + y * (p1[2] + y * (p1[3] + y * (p1[4] + y * (p1[5] + y * (p1[6] + y * p1[7]))))));
        } else {
            return (java.lang.Math.exp(-x) / java.lang.Math.sqrt(x)
                    * (p2[1] + (2 / x) *
                            (p2[2] + (2 / x) *
                                    (p2[3] + (2 / x) *
                                            (p2[4] + (2 / x) *
                                                    (p2[5] + (2 / x) * (p2[6] + (2 / x) * p2[7])))))));
        }
        return (result);
    }

}
