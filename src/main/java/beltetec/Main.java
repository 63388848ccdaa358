package beltetec;

import javax.swing.JFrame;

/**
 * Starts the clock: an undecorated frame holding a TehWindow, which docks it bottom right.
 */
public class Main
{
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        frame.setUndecorated(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new TehWindow(frame));
        frame.pack();
        frame.setVisible(true);
    }
}
