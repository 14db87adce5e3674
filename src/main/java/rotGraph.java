/**
 * Draws the observed rotation-curve points as error bars over a grid and overlays the halo, disk
 * and total curves of myGal, printing chi-square for the total model against the data. Both fields
 * must be set before painting. myData is the head of a linked list whose final node is an empty
 * row, and neither method draws that row. List radii are in kpc and are multiplied by 1000 before
 * each Galaxy call, which works in parsecs.
 */
public class rotGraph extends java.awt.Canvas {

    // A simple graph for drawing the rotation curves.

    public Galaxy myGal; // The circular velocity equations.
    public rotdata myData; // The rotation curve data.

    public void touch(java.awt.Graphics g) {
        int i;
        double x_scale, y_scale;

        // Fit the data into the graph.

        x_scale = getBounds().width / (myData.radius * 1.15);
        // Both scales come from the head row alone, so it is taken as the outermost point.
        // Example: width 516 and head radius 20 give 516/23, about 22.4 px per kpc. y_scale is
        // negative because screen y grows downward from the bottom origin.
        y_scale = -getBounds().height / (myData.v_rot * 1.15);

        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, getBounds().width, getBounds().height);

        // Draw axes with labels.

        rotdata E = myData;

        // The origin moves 5% in from the left and 5% up from the bottom.
        g.translate((int) (0.05 * getBounds().width), (int) (0.95 * getBounds().height));
        g.setColor(java.awt.Color.black);
        // Example: head v_rot 200 gives ytick 40.4, and at i = 3 the label is truncated to 121.2.
        double xtick = E.radius * 1.01 / 5, ytick = E.v_rot * 1.01 / 5;

        for (i = 1; i <= 5; i++) {
            g.setColor(java.awt.Color.lightGray);
            g.drawLine(0, (int) (i * ytick * y_scale),
                    getBounds().width, (int) (i * ytick * y_scale));
            g.drawLine((int) (i * xtick * x_scale), 0,
                    (int) (i * xtick * x_scale), -getBounds().height);

            g.setColor(java.awt.Color.black);
            g.drawString(String.valueOf((int) (i * ytick * 10) / 10.0),
                    (int) (-getBounds().width * 0.05), (int) (i * ytick * y_scale));
            g.drawString(String.valueOf((int) (i * xtick * 10) / 10.0),
                    (int) (i * xtick * x_scale), (int) (getBounds().height * 0.05));
        }

        // Draw error bars.

        do {
            g.setColor(java.awt.Color.black);

            // Each bar spans v_rot ± error/2. The loop advances E first and stops on the node
            // whose next is null, so every real row gets a bar and the empty row never does; at
            // least one real row is needed.
            g.drawLine((int) (E.radius * x_scale),
                    (int) ((E.v_rot - E.error / 2.) * y_scale),
                    (int) (E.radius * x_scale),
                    (int) ((E.v_rot + E.error / 2.) * y_scale));

            i += 1;
        } while ((E = E.next).next != null);
    }


    public void paint(java.awt.Graphics g) {
        double x_scale, y_scale, chisq;

        // Fit the data into the graph.

        x_scale = getBounds().width / (myData.radius * 1.15);
        y_scale = -getBounds().height / (myData.v_rot * 1.15);

        // Plot model.

        rotdata E = myData;
        chisq = 0;

        // Background, grid and bars are drawn first so the curves land on top.
        touch(g);

        g.setColor(java.awt.Color.black);
        // The three labels sit on the first three rows at 1.01 times the model value, just above
        // each curve.
        g.drawString("Total", (int) (E.radius * x_scale),
                (int) ((myGal.totVel(E.radius * 1000)) * y_scale * 1.01));

        g.setColor(java.awt.Color.red);
        g.drawString("Halo", (int) (E.next.radius * x_scale),
                (int) ((myGal.haloVel(E.next.radius * 1000)) * y_scale * 1.01));

        g.setColor(java.awt.Color.blue);
        g.drawString("Disk", (int) (E.next.next.radius * x_scale),
                (int) ((myGal.diskVel(E.next.next.radius * 1000)) * y_scale * 1.01));

        // Each pass joins E to E.next and stops while E is the last real row, so the empty row
        // never ends a segment; at least two real rows are needed.
        do {
            g.setColor(java.awt.Color.red);
            g.drawLine((int) (E.radius * x_scale),
                    (int) (myGal.haloVel(E.radius * 1000) * y_scale),
                    (int) (E.next.radius * x_scale),
                    (int) (myGal.haloVel(E.next.radius * 1000) * y_scale));
            g.setColor(java.awt.Color.blue);
            g.drawLine((int) (E.radius * x_scale),
                    (int) (myGal.diskVel(E.radius * 1000) * y_scale),
                    (int) (E.next.radius * x_scale),
                    (int) (myGal.diskVel(E.next.radius * 1000) * y_scale));

            g.setColor(java.awt.Color.black);
            g.drawLine((int) (E.radius * x_scale),
                    (int) (myGal.totVel(E.radius * 1000) * y_scale),
                    (int) (E.next.radius * x_scale),
                    (int) (myGal.totVel(E.next.radius * 1000) * y_scale));

            // Example: v_rot 150, model 140 and error 5 add 4. A zero error makes the sum
            // infinite.
            chisq += Math.pow((E.v_rot - myGal.totVel(E.radius * 1000)) / E.error, 2);

        } while ((E = E.next).next.next != null);
        // E is now the innermost row, which starts no segment but counts in ChiSq too.
        chisq += Math.pow((E.v_rot - myGal.totVel(E.radius * 1000)) / E.error, 2);

        g.setColor(java.awt.Color.black);
        g.drawLine(0, 0, getBounds().width, 0);
        g.drawLine(0, 0, 0, -getBounds().height);
        g.drawString("Radius (kpc)",
                (getBounds().width * 3) / 4,
                (int) (-getBounds().height * 0.01));


        g.drawString("Velocity (km/s)",
                (int) (getBounds().width * 0.01),
                (-getBounds().height * 13) / 16);

        // Truncated to two decimals, so 12.3456 shows as 12.34.
        g.drawString("ChiSq = " + (int) (chisq * 100) / 100.,
                (int) (getBounds().width * 0.25), 0);

    }

}
