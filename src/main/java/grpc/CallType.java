package grpc;

/**
 * Describes type of gRPC call.
 */
public enum CallType
{
  /**
   * Declaration order fixes the ordinals; append new constants to keep existing ones.
   */
  BLOCKING, FUTURE, ASYNC;
}
