/*
 * Holds work for a native overlay layer until that layer can apply it, in one of two modes chosen
 * by queueMode. With queueMode true, a Runnable passed as func goes into pendingTasks, and
 * runPending runs those tasks in insertion order. Otherwise, or when func is null, the caller's
 * method name and arguments are recorded as a PendingCall, and runPending later replays them on
 * the target by reflection. runPending does nothing until isNativeReady returns true, and
 * cancelAll stops any pass and empties both lists. Subclasses supply releaseNative, which finalize
 * calls.
 */
package app.render;

import com.autonavi.base.amap.mapcore.AMapNativeGlOverlayLayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class RenderQueue
{
    /**
     * Volatile so that cancelAll can set it without holding the lock, and a runPending pass in
     * progress sees it at its next check.
     */
    public volatile boolean destroyed = false;
    public ArrayList<PendingCall> pendingCalls = new ArrayList();
    public ArrayList<Runnable> pendingTasks = new ArrayList();
    /**
     * Set by runPending and cleared by each enqueue. While it is set, runPending returns at once,
     * so a further pass runs only after new work has been queued.
     */
    public boolean isRunning = false;
    /**
     * Chooses which list the enqueue methods fill and which list runPending drains; defaults to
     * true.
     */
    public boolean queueMode = true;

    /**
     * Any Throwable, such as a func that is not a Runnable while in task mode, is swallowed; in
     * that case nothing is queued and isRunning stays as it was.
     */
    public synchronized void enqueueCall(Object target, Object func, Object[] args)
    {
        try
        {
            if (!this.queueMode || func == null)
            {
                // index 3 is the method that called the enqueueing method; it is replayed later by name
                StackTraceElement[] funcstack = Thread.currentThread().getStackTrace();
                if (funcstack != null && funcstack.length >= 3)
                {
                    PendingCall funcinfo = new PendingCall(target, funcstack[3].getMethodName(), false, args);
                    this.pendingCalls.add(funcinfo);
                }
            } else
            {
                synchronized (this.pendingTasks)
                {
                    this.pendingTasks.add((Runnable) func);
                }
            }

            // Clearing isRunning lets the next runPending call make a pass instead of returning
            // early.
            this.isRunning = false;
        } catch (Throwable ignored)
        {
        }

    }

    /**
     * Same logic as enqueueCall, with the arguments passed as varargs. Like enqueueCall, it reads
     * the method name from the same stack depth, so it must be called directly from the method
     * that is to be replayed.
     */
    public synchronized void enqueueCallVarargs(Object target, Object func, Object... args)
    {
        try
        {
            if (!this.queueMode || func == null)
            {
                StackTraceElement[] funcstack = Thread.currentThread().getStackTrace();
                if (funcstack != null && funcstack.length >= 3)
                {
                    PendingCall funcinfo = new PendingCall(target, funcstack[3].getMethodName(), false, args);
                    this.pendingCalls.add(funcinfo);
                }
            } else
            {
                synchronized (this.pendingTasks)
                {
                    this.pendingTasks.add((Runnable) func);
                }
            }

            this.isRunning = false;
        } catch (Throwable ignored)
        {
        }

    }

    /**
     * A call made before the native layer is ready, or after cancelAll, leaves both lists
     * untouched for a later pass.
     */
    public synchronized void runPending()
    {
        if (this.isNativeReady() && !this.destroyed)
        {
            if (this.isRunning)
            {
                return;
            }

            try
            {
                this.isRunning = true;
                // Each pass drains only one list, so in task mode any recorded PendingCalls stay
                // queued.
                if (this.queueMode)
                {
                    // A task is removed after it runs. A task that throws is still removed, and
                    // the pass goes on with the next task.
                    while (this.pendingTasks.size() > 0 && !this.destroyed)
                    {
                        // The destroyed test in the loop condition lets cancelAll end the pass
                        // between two tasks.
                        Runnable action = this.pendingTasks.get(0);
                        if (action != null)
                        {
                            try
                            {
                                action.run();
                            } catch (Throwable ignored)
                            {
                            }
                        }

                        this.pendingTasks.remove(0);
                    }

                    return;
                }

                // replay the recorded calls on their targets by reflection
                Iterator<PendingCall> iterator = this.pendingCalls.iterator();

                while (iterator.hasNext())
                {
                    PendingCall pendingCall = iterator.next();

                    try
                    {
                        if (this.destroyed)
                        {
                            break;
                        }

                        // A call with a null target is skipped, but the clear below still drops
                        // it.
                        if (null == pendingCall.target)
                        {
                            continue;
                        }

                        Class<?> clazz = pendingCall.target.getClass();

                        if (null == clazz)
                        {
                            continue;
                        }

                        // getDeclaredMethod searches only the target's own class for exactly the
                        // recorded parameter types. A method that is only inherited, or whose
                        // declared types differ from the arguments' runtime classes, throws
                        // NoSuchMethodException, and that call is skipped. Null paramTypes, as
                        // recorded for a call with no arguments, matches a no-argument method, and
                        // invoke accepts null args for it.
                        Method method = clazz.getDeclaredMethod(pendingCall.methodName, pendingCall.paramTypes);
                        if (method != null)
                        {
                            // Allows private methods of the target to be replayed.
                            method.setAccessible(true);
                            method.invoke(pendingCall.target, pendingCall.args);
                        }
                    } catch (Throwable ignored)
                    {
                    }
                }

                // Every recorded call is dropped after one pass, whether it ran, threw, or was
                // never reached because of the destroyed break.
                this.pendingCalls.clear();
            } catch (Throwable ignored)
            {
            }

        }
    }

    /**
     * Views this object as AMapNativeGlOverlayLayer and reports ready only when its field f is
     * nonzero.
     */
    public boolean isNativeReady()
    {
        return ((AMapNativeGlOverlayLayer) this).f != 0L;
    }

    public abstract void releaseNative();

    /**
     * destroyed is set before taking the lock, so a pass that holds the lock stops at its next
     * check; both lists are cleared once that pass releases the lock.
     */
    public void cancelAll()
    {
        this.destroyed = true;
        synchronized (this)
        {
            this.pendingTasks.clear();
            this.pendingCalls.clear();
        }
    }

    /**
     * Runs releaseNative when the object is finalized; a Throwable from releaseNative is caught,
     * so finalize completes normally.
     */
    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

        try
        {
            this.releaseNative();
        } catch (Throwable e)
        {
            getClass().getSimpleName();
            e.toString();
        }

    }

    /**
     * One recorded call: the target, the method name, parameter types derived from the arguments,
     * and a new array holding the same arguments.
     */
    public static class PendingCall
    {
        public String methodName;
        /**
         * 参数类型
         */
        public Class<?>[] paramTypes;
        /**
         * 函数的实参
         */
        public Object[] args;
        public Object target;

        /**
         * paramTypes come from each argument's runtime class. For createOverlay or updateOptions,
         * or when useSuperclass is true, index 1 takes its class's superclass instead: an argument
         * of class B that extends A records A at that index. Null or empty args leave both
         * paramTypes and args null. A null argument throws while its class is read, and the catch
         * leaves args null.
         */
        public PendingCall(Object target, String methodName, boolean useSuperclass, Object... args)
        {
            this.target = target;
            this.methodName = methodName;
            if (args != null)
            {
                try
                {
                    if (args.length > 0)
                    {
                        this.paramTypes = new Class[args.length];
                        if (!"createOverlay".equals(methodName) && !"updateOptions".equals(methodName))
                        {
                            if (useSuperclass)
                            {
                                for (int n = 0; n < args.length; ++n)
                                {
                                    if (n == 1)
                                    {
                                        this.paramTypes[n] = args[n].getClass().getSuperclass();
                                    } else
                                    {
                                        this.paramTypes[n] = args[n].getClass();
                                    }
                                }
                            } else
                            {
                                for (int n = 0; n < args.length; ++n)
                                {
                                    this.paramTypes[n] = args[n].getClass();
                                }
                            }
                        } else
                        {
                            // createOverlay and updateOptions declare the second parameter as the superclass
                            for (int n = 0; n < args.length; ++n)
                            {
                                if (n == 1)
                                {
                                    this.paramTypes[n] = args[n].getClass().getSuperclass();
                                } else
                                {
                                    this.paramTypes[n] = args[n].getClass();
                                }
                            }
                        }

                        this.args = new Object[args.length];

                        for (int idx = 0; idx < args.length; ++idx)
                        {
                            this.args[idx] = args[idx];
                        }
                    }
                } catch (Throwable ignored)
                {
                }
            }

        }
    }
}
