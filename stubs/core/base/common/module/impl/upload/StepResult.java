// Stand-in for the Naver Game SDK's StepResult (its internals can't be had here): the result a step
// posts to the stepwise service's handler; the service only posts it, so it carries nothing.
package core.base.common.module.impl.upload;

public class StepResult {
}
